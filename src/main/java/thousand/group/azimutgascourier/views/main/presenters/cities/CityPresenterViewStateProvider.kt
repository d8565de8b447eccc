/*
 * Supplies Moxy with a new `CityView$$State` instance each time CityPresenter's view state is
 * requested.
 */
package thousand.group.azimutgascourier.views.main.presenters.cities

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CityView$$State`()
    }
}
