package thousand.group.azimutgascourier.views.main.presenters.history_detail

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider and the view state by their generated class names
class `HistoryDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Builds a new view state on every call; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `HistoryDetailView$$State`()
    }
}
