package thousand.group.azimutgascourier.views.common.presenters.photo_select

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Moxy finds this class by its name. Each call returns a new, empty view state.
 */
class `PhotoSelectPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PhotoSelectView$$State`()
    }
}
