/*
 * Loads one page of orders from HistoryRepository and parses that page's data into a List<Order>
 * with Gson. It uses the same io()/ui() scheduling as the other interactors.
 */
package thousand.group.azimutgascourier.views.main.interactors

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.Order
import thousand.group.azimutgascourier.views.main.repositories.history.HistoryRepository

class HistoryInteractor(
        private val repository: HistoryRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {

    fun getOrders(page: Int): Single<List<Order>> {
        return repository.getOrders(page)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .map { pagination ->
                    val type = object : TypeToken<List<Order>>() {}.type
                    Gson().fromJson<List<Order>>(pagination.data, type)
                }
    }
}
