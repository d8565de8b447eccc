package thousand.group.azimutgascourier.views.common.presenters.photo_select

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Registered in MoxyReflector. Each call returns a new, empty view state.
 */
class `PhotoSelectPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PhotoSelectView$$State`()
    }
}
