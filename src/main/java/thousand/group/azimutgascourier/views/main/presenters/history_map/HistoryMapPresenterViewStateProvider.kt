/*
 * Provides the Moxy view state for HistoryMapPresenter by creating a new `HistoryMapView$$State`
 * each time it is asked.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_map

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `HistoryMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `HistoryMapView$$State`()
}
