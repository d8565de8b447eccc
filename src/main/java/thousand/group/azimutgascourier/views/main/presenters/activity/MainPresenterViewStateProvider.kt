/*
 * Lets Moxy create MainPresenter's view state: getViewState is called for that presenter, and the
 * presenter's viewState calls go through the object it returns.
 */
package thousand.group.azimutgascourier.views.main.presenters.activity

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each presenter gets its own MainView$$State.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `MainView$$State`()
}
