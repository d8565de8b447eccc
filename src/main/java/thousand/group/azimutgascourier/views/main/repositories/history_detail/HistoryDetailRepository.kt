/*
 * Contract for one order's detail screen: reading the order, changing its delivery status and
 * accepting it, each answered with an order detail response.
 */
package thousand.group.azimutgascourier.views.main.repositories.history_detail

import io.reactivex.Single
import retrofit2.Response
import thousand.group.azimutgascourier.model.global.simple.OrderDetail

interface HistoryDetailRepository {

    /**
     * Get Order Detail
     */
    fun getOrderDetail(id: Int): Single<Response<OrderDetail>>

    /**
     * Bind or delivered Status
     */
    fun setOrderStatus(id: Int, delivered: Int): Single<Response<OrderDetail>>

    /**
     * Accept Order
     */
    fun acceptOrder(id: Int): Single<Response<OrderDetail>>
}
