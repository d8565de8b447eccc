/*
 * Wraps three order calls of HistoryDetailRepository: fetching an order's detail, setting its
 * status and accepting it. Each call is subscribed on io() and delivers its Response<OrderDetail>
 * on ui().
 */
package thousand.group.azimutgascourier.views.main.interactors

import io.reactivex.Single
import retrofit2.Response
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.OrderDetail
import thousand.group.azimutgascourier.views.main.repositories.history_detail.HistoryDetailRepository

class HistoryDetailInteractor(
        private val repository: HistoryDetailRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {

    fun getOrderDetail(id: Int): Single<Response<OrderDetail>> {
        return repository.getOrderDetail(id)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }

    /**
     * The delivered Int is passed through unchanged, and this class puts no limit on its values.
     */
    fun setOrderStatus(id: Int, delivered: Int): Single<Response<OrderDetail>> {
        return repository.setOrderStatus(id, delivered)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }

    /**
     * As with the other two calls, the io()/ui() scheduling takes effect only once a caller
     * subscribes to the returned Single.
     */
    fun acceptOrder(id: Int): Single<Response<OrderDetail>> {
        return repository.acceptOrder(id)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }

}
