/*
 * Runs the order history screen. A Paginator fetches pages of Order through
 * HistoryInteractor.getOrders and reports each outcome to the ViewController object, which turns
 * it into HistoryView calls. onStart sets the title, attaches the adapter and refreshes from the
 * first page. updateOnResume repeats that and shows the online button, and updateOnPause hides it.
 * The startLoad flag records that data has been shown once, so later errors leave the list in
 * place instead of showing the empty text.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import android.content.Context
import android.util.Log

import com.arellomobile.mvp.InjectViewState

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgas.global.presentation.Paginator
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.Order
import thousand.group.azimutgascourier.views.main.interactors.HistoryInteractor

@InjectViewState
class HistoryPresenter(
    override val context: Context
    , private val resourceManager: ResourceManager
    , private val interactor: HistoryInteractor
) : BasePresenter<HistoryView>() {

    /**
     * The spacing dimension is read once in pixels and truncated to Int for the list decoration.
     */
    private val dimen = resourceManager.getDimension(R.dimen.margin_between_items).toInt()

    /**
     * This becomes true on the first showData and is never reset, even by a refresh.
     */
    private var startLoad = false

    private val paginator = Paginator<Order>(
        {
            // The paginator's argument is passed unchanged to the interactor.
            interactor.getOrders(it)
        },
        object : Paginator.ViewController<Order> {
            override fun showEmptyError(show: Boolean, error: Throwable?) {
                startOnError(error)
            }

            override fun showEmptyView(show: Boolean) {
                viewState.showEmptyText(show)
            }

            override fun showData(show: Boolean, data: MutableList<Order>) {
                Log.i(TAG, "$data")
                viewState.setList(data)
                // The decoration is rebuilt after each setList so that it uses the new item count.
                viewState.setDecor(dimen)
                viewState.showBottomProgress(false)
                viewState.showSwipe(false)
                startLoad = true
            }

            override fun showErrorMessage(error: Throwable) {
                startOnError(error)
            }

            override fun showEmptyProgress(show: Boolean) {
            }

            override fun showPageProgress(show: Boolean) {
                viewState.showBottomProgress(show)
            }

            override fun showRefreshProgress(show: Boolean) {
            }

        }
    )

    override fun onStart() {
        viewState.setTitle(R.string.label_history_orders)
        viewState.setAdapter()
        loadStart()
    }

    override fun onFinish() {
        viewState.showProgressBar(false)
    }

    fun loadStart() {
        paginator.refresh()
    }

    fun loadNextPage() {
        paginator.loadNewPage()
    }

    fun openDetailPage(model: Order) {
        // The action string fills both of the first two arguments, and the order id is the
        // payload.
        sendMessageReceiver(
            "ACTION_OPEN_HISTORY_DETAIL_FRAGMENT",
            "ACTION_OPEN_HISTORY_DETAIL_FRAGMENT",
            model.id
        )
    }

    fun showOnlineBtn() {
        sendMessageReceiver(
            "ACTION_SET_ONLINE_BTN_VISIBILITY",
            "ACTION_SET_ONLINE_BTN_VISIBILITY",
            true
        )
    }

    fun hideOnlineBtn() {
        sendMessageReceiver(
            "ACTION_SET_ONLINE_BTN_VISIBILITY",
            "ACTION_SET_ONLINE_BTN_VISIBILITY",
            false
        )
    }

    fun updateOnResume() {
        viewState.showProgressBar(false)
        showOnlineBtn()
        // Calling onStart directly means each resume sets the title again, reattaches the adapter
        // and restarts paging.
        onStart()
    }

    fun updateOnPause() {
        hideOnlineBtn()
    }

    override fun internetError() {

    }

    override fun internetSuccess() {

    }

    private fun startOnError(error: Throwable?) {
        // showEmptyError can pass a null error. In that case no message is shown, but the
        // indicators below are still cleared.
        if (error != null) viewState.showMessageError(
            ResErrorHelper.showThrowableMessage(
                resourceManager,
                TAG,
                error
            )
        )

        viewState.showSwipe(false)
        viewState.showBottomProgress(false)
        // For example, if the first load fails, startLoad is still false and the empty text
        // appears. If a later page fails after data has been shown, only the spinners stop.
        if(!startLoad) viewState.showEmptyText(true)
    }

    companion object {
        const val TAG = "HistoryPresenter"
    }

}
