/*
 * Supplies Moxy with the view state for ProfileEditPresenter, returning a new
 * ProfileEditView$$State on every getViewState call.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileEditPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileEditView$$State`()
    }
}
