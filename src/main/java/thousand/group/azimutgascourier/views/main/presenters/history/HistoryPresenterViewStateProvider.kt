/*
 * Gives Moxy a new HistoryView$$State instance each time it asks for HistoryPresenter's view
 * state.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `HistoryPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `HistoryView$$State`()
    }
}
