/*
 * Loads one order by the id read from the fragment arguments, keeps the latest OrderDetail and
 * turns it into view calls for the title, status, address, payment, action buttons and basket
 * list. getOrderDetail must follow parseBundle, because an id of 0 skips the request. acceptOrder
 * and the two status setters use the stored model's id, so they do nothing until a load has
 * succeeded. Accepting replaces the stored model and redraws it, while a status change closes the
 * screen. Each request shows the progress bar while it runs.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_detail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.InjectViewState
import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.OrderDetail
import thousand.group.azimutgascourier.views.main.interactors.HistoryDetailInteractor

@InjectViewState
class HistoryDetailPresenter(
        override val context: Context,
        private val resourceManager: ResourceManager,
        private val interactor: HistoryDetailInteractor)
    : BasePresenter<HistoryDetailView>() {

    /**
     * Read once as a whole number and passed to setDecor each time the basket list is set.
     */
    private val dimen: Int = resourceManager.getDimension(R.dimen.margin_between_items).toInt()
    private var internetAccess: Boolean = false
    private var detailModel: OrderDetail? = null
    /**
     * Becomes true after the first successful load; from then on reloads skip the full-screen
     * progress and empty layout, and errors leave the shown order in place.
     */
    private var startLoad: Boolean = false
    /**
     * Only stored and returned for callers; no logic here reads it.
     */
    private var mapPerm: Boolean = false
    /**
     * 0 means no order id was given, and getOrderDetail then does nothing.
     */
    private var id: Int = 0

    override fun internetSuccess() {
        internetAccess = true
    }

    override fun internetError() {
        internetAccess = false
    }

    override fun onStart() {
        viewState.setAdapter()
    }

    override fun onFinish() {
        viewState.showProgressBar(false)
    }

    /**
     * A null bundle keeps the previous id; a bundle without the key sets it to 0.
     */
    fun parseBundle(args: Bundle?) {
        args?.let {
            id = args.getInt("BUNDLE_ID", 0)
        }
    }

    fun getOrderDetail() {
        if (id != 0) {
            val disposable = interactor.getOrderDetail(id)
                    .doOnSubscribe {
                        // Only the first load covers the screen with progress over the empty
                        // layout; later loads are ended by the swipe indicator that doFinally
                        // hides.
                        if (!startLoad) {
                            viewState.showProgressBar(true)
                            viewState.showEmptyLayout(true)
                            viewState.showEmptyText(false)
                        }
                    }
                    .doFinally {
                        viewState.showProgressBar(false)
                        viewState.showSwipe(false)
                    }
                    .subscribe({ response ->
                        Log.i(TAG, "Code: ${response.code()}")
                        Log.i(TAG, "Body: ${response.body()}")
                        // A 200 with a null body changes nothing, so on a first load the empty
                        // layout stays up without the error text.
                        if (response.code() == AppConstants.STATUS_CODE_200) {
                            response.body()?.let {
                                detailModel = it
                                startLoad = true
                                setOrderParams()
                                viewState.showEmptyLayout(false)
                                viewState.showEmptyText(false)
                            }
                        } else {
                            viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                            showOnError()
                        }
                    }, {
                        viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, it))
                        showOnError()
                    })
            connect(disposable)
        }
    }

    /**
     * Makes no request: it re-binds the adapter and redraws the cached model, which before the
     * first load only re-binds.
     */
    fun updateOnResume() {
        viewState.setAdapter()
        setOrderParams()
    }

    fun setPermissionForMap(mapPerm: Boolean) {
        this.mapPerm = mapPerm
    }

    fun isPermittedForMap() = this.mapPerm

    fun openMapFragment() {
        detailModel?.let {
            viewState.openMapFragment(it)
        }
    }

    fun setStatusDelivered() {
        // Sends status 1 through setStatus.
        setStatus(1)
    }

    fun setStatusCanceled() {
        // Sends status 0 through setStatus.
        setStatus(0)
    }

    fun phoneClicked() {
        detailModel?.let {
            it.user?.let { user ->
                user.phone?.let { phone ->
                    viewState.openCallIntent(Uri.parse("tel:$phone"))
                }
            }
        }
    }

    fun acceptOrder() {
        detailModel?.let {
            val disposable = interactor.acceptOrder(it.id)
                    .doOnSubscribe { viewState.showProgressBar(true) }
                    .doFinally { viewState.showProgressBar(false) }
                    .subscribe({ response ->
                        Log.i(TAG, "Code: ${response.code()}")
                        Log.i(TAG, "Body: ${response.body()}")
                        if (response.code() == AppConstants.STATUS_CODE_200) {
                            response.body()?.let {
                                // The response body replaces the cached order, so the status
                                // colour and buttons are redrawn from the server's answer.
                                detailModel = it
                                setOrderParams()
                            }
                        } else {
                            viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                        }
                    }, {
                        viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, it))
                    })
            connect(disposable)
        }
    }

    private fun setStatus(status: Int) {
        detailModel?.let {
            Log.i(TAG, "Id: " + it.id + ", Status:" + status)
            val disposable = interactor.setOrderStatus(it.id, status)
                    .doOnSubscribe { viewState.showProgressBar(true) }
                    .doFinally { viewState.showProgressBar(false) }
                    .subscribe({ response ->
                        Log.i(TAG, "Code: ${response.code()}")
                        Log.i(TAG, "Body: ${response.body()}")
                        if (response.code() == AppConstants.STATUS_CODE_200) {
                            // Success needs a 200 with a non-null body; the cached model is not
                            // updated because the screen is left at once.
                            response.body()?.let {
                                viewState.showMessageSuccess(R.string.message_success_status)
                                viewState.goBack()
                            }
                        } else {
                            viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                        }
                    }, {
                        viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, it))
                    })
            connect(disposable)
        }
    }

    private fun setOrderParams() {
        detailModel?.let {
            viewState.setTitle(String.format(resourceManager.getString(R.string.format_number), it.id))
            viewState.setStatusText(it.status_name)
            // Example: status 0 or 2 gives Texas Rose, 3 gives Mountain Meadow, and any other
            // value, such as 4, gives red.
            viewState.setStatusColor(ContextCompat.getColor(context, when (it.status) {
                0, 2 -> R.color.colorTexasRose
                3 -> R.color.colorMountainMeadow
                else -> R.color.colorRed
            }))

            //Подсчет адреса
            val builder = StringBuilder()
            // Each part needs the one before it: with a street, no home and an apartment, only the
            // street is written. If there is no street at all, the text falls back to the pickup
            // label.
            it.address?.let { address ->
                address.street?.let { street ->
                    builder.append(String.format(resourceManager.getString(R.string.format_street), street))
                    address.home?.let { home ->
                        builder.append(String.format(resourceManager.getString(R.string.format_home_number), home))
                        address.apartment?.let { apartment ->
                            builder.append(String.format(resourceManager.getString(R.string.format_apartment_number), apartment))
                        }
                    }
                }
            }
            viewState.setAddressText(if (builder.isNotEmpty()) builder.toString() else resourceManager.getString(R.string.label_pickup))
            viewState.setPaymentStatus(it.pay_type_name)
            viewState.setPaymentSum(String.format(resourceManager.getString(R.string.format_tenge), it.total_price))
            when (it.status) {
                0 -> {
                    viewState.showBottomMenu(true)
                    viewState.showAcceptBtn(true)
                }
                // Only the menu is hidden here, so the accept button keeps whatever visibility it
                // had before.
                3, 4 -> {
                    viewState.showBottomMenu(false)
                }
                else -> {
                    viewState.showBottomMenu(true)
                    viewState.showAcceptBtn(false)
                }
            }

            // A null basket list leaves the earlier list and decoration as they were; otherwise
            // the decoration is set again on every redraw, including on resume and after
            // accepting.
            it.baskets?.let { _list ->
                viewState.setList(_list)
                viewState.setDecor(dimen)
            }
        }
    }

    private fun showOnError() {
        // After a successful load an error only shows its message, and the loaded order stays
        // visible.
        if (!startLoad) {
            viewState.showEmptyLayout(true)
            viewState.showEmptyText(true)
        }
    }

    companion object {
        const val TAG = "HistoryDetailPresenter"
    }
}
