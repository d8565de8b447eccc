/*
 * Declares the display commands a presenter can send to a screen that lists Order items: swipe,
 * bottom-progress and empty-text toggles, adapter and list setup, item spacing and title.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import thousand.group.azimutgas.global.base.BaseMvpView
import thousand.group.azimutgascourier.model.global.simple.Order

/**
 * Moxy runs each command once and does not replay it to a view that reattaches.
 */
@StateStrategyType(value = OneExecutionStateStrategy::class)
interface HistoryView : BaseMvpView {
    fun showSwipe(show: Boolean)

    fun showBottomProgress(show: Boolean)

    fun showEmptyText(show: Boolean)

    fun setAdapter()

    fun setList(list: MutableList<Order>)

    fun setDecor(spaceDimen: Int)

    fun setTitle(textRes: Int)
}
