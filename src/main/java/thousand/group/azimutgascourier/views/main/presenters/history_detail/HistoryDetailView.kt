/*
 * Declares the calls a presenter makes on this screen: visibility toggles, text and status
 * setters, list setup with Basket items, map, call and navigation actions.
 * HistoryDetailView$$State implements them together with BaseMvpView's message and keyboard calls.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_detail

import android.net.Uri
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import thousand.group.azimutgas.global.base.BaseMvpView
import thousand.group.azimutgascourier.model.global.simple.Basket
import thousand.group.azimutgascourier.model.global.simple.OrderDetail

/**
 * This annotation gives the methods declared here OneExecutionStateStrategy. Each call is
 * delivered once and is not replayed after delivery.
 */
@StateStrategyType(value = OneExecutionStateStrategy::class)
interface HistoryDetailView: BaseMvpView{
    fun showEmptyLayout(show: Boolean)
    fun showEmptyText(show: Boolean)
    fun showSwipe(show: Boolean)

    fun setTitle(text: String?)
    fun setStatusText(text: String?)
    fun setStatusColor(color: Int)
    fun setAddressText(text: String?)
    fun setPaymentStatus(text: String?)
    fun setPaymentSum(text: String)
    fun setAdapter()
    fun setList(list: List<Basket>)
    fun setDecor(spaceDimen: Int)
    fun openMapFragment(model: OrderDetail)
    fun goBack()
    fun openCallIntent(uri: Uri)
    fun showBottomMenu(show: Boolean)
    fun showMapCard(show: Boolean)
    fun showAcceptBtn(show: Boolean)
}
