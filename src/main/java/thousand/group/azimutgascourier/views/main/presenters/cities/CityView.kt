/*
 * Defines the city screen's view contract on top of BaseMvpView. The annotation makes one-run
 * delivery the default strategy for these methods.
 */
package thousand.group.azimutgascourier.views.main.presenters.cities

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import thousand.group.azimutgas.global.base.BaseMvpView
import thousand.group.azimutgascourier.model.global.simple.City

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface CityView : BaseMvpView {
    fun setAdapter()

    fun setList(list: List<City>)

    fun search(text: String)

    fun goBack()
}
