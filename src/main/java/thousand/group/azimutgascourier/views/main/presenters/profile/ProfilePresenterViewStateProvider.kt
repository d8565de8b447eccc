/*
 * Gives Moxy a new ProfileView$$State, which holds and replays view commands for ProfilePresenter.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileView$$State`()
    }
}
