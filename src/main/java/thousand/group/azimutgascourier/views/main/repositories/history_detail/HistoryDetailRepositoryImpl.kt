/*
 * Carries out the order-detail calls by turning numeric ids and status flags into strings for the
 * server service, and returns its responses untouched.
 */
package thousand.group.azimutgascourier.views.main.repositories.history_detail

import io.reactivex.Single
import retrofit2.Response
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.OrderDetail

class HistoryDetailRepositoryImpl(private val service: ServerService) : HistoryDetailRepository {

    /**
     * Get Order Detail
     */
    override fun getOrderDetail(id: Int): Single<Response<OrderDetail>> {
        return service.getOrderDetail(id.toString())
    }

    /**
     * Bind or delivered Status
     */
    override fun setOrderStatus(id: Int, delivered: Int): Single<Response<OrderDetail>> {
        // Both values are stringified, so id 15 with delivered 1 goes out as ("15", "1"); the
        // flag's meaning is not checked here.
        return service.setOrderStatus(id.toString(), delivered.toString())
    }

    /**
     * Accepting sends only the order id, also converted to a string.
     */
    override fun acceptOrder(id: Int): Single<Response<OrderDetail>> {
        return service.acceptOrder(id.toString())
    }
}
