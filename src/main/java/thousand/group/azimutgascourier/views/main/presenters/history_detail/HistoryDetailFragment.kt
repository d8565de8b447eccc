/*
 * Shows one order's details and lets the courier refresh it, accept it, change its status, call
 * the customer's number or open the order on a map. The fragment only forwards clicks and
 * lifecycle events to HistoryDetailPresenter, which sends data back through the HistoryDetailView
 * setters below. The presenter comes from a Koin scope that providePresenter opens and onDestroy
 * closes, so its dependencies live only as long as this screen. Opening the map first goes through
 * a PermissionsDispatcher location-permission flow, whose callbacks report the result to the
 * presenter before the map screen is pushed.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_detail

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import kotlinx.android.synthetic.main.fragment_history_detail.*

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

import thousand.group.atlas.global.utils.decorations.VerticalListItemDecoration
import thousand.group.atlas.global.utils.extensions.replaceFragmentWithBackStack
import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.adapters.OrderGoodsAdapter
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.model.global.simple.Basket
import thousand.group.azimutgascourier.model.global.simple.OrderDetail
import thousand.group.azimutgascourier.views.main.presenters.history_map.HistoryMapFragment

@RuntimePermissions
class HistoryDetailFragment : BaseFragment(), HistoryDetailView {

    companion object {
        const val TAG = "HistoryDetailFragment"
        /**
         * A JSON navigation tag built from TAG and the status bar color, passed along when this
         * screen is pushed.
         */
        var NAV_TAG = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(
                TAG,
                false,
                statusBarColor = R.color.colorBlueFauxDenim
            )
        )

        /**
         * The id is stored under the "BUNDLE_ID" key of the arguments, which initBundle later
         * hands to the presenter unchanged.
         */
        fun newInstance(id: Int): HistoryDetailFragment {
            val historyDetailFragment = HistoryDetailFragment()
            val bundle = Bundle()
            bundle.putInt("BUNDLE_ID", id)
            historyDetailFragment.arguments = bundle
            return historyDetailFragment
        }
    }

    @InjectPresenter
    lateinit var presenter: HistoryDetailPresenter
    private lateinit var adapter: OrderGoodsAdapter
    override val layoutRes = R.layout.fragment_history_detail

    @ProvidePresenter
    fun providePresenter(): HistoryDetailPresenter {
        // getOrCreateScope reuses an open scope with this id or creates one. The activity is
        // passed as the Koin parameter used to build the presenter.
        return getKoin().getOrCreateScope(
            MainScope.HISTORY_DETAIL_SCOPE,
            named(MainScope.HISTORY_DETAIL_SCOPE)
        ).get(parameters = { parametersOf(activity) })
    }

    override fun initBundle(arguments: Bundle?) {
        presenter.parseBundle(arguments)
    }

    override fun initView(savedInstanceState: Bundle?) {
        presenter.getOrderDetail()
    }

    override fun initController() {
        back_icon.setOnClickListener { activity?.onBackPressed() }
        // A pull-to-refresh runs the same load as initView, so the presenter must toggle showSwipe
        // to end the spinner.
        swipe_refresh.setOnRefreshListener { presenter.getOrderDetail() }

        card_4.setOnClickListener {
            // This is the PermissionsDispatcher wrapper. It calls setLocationPermission right away
            // if the location permissions are held. Otherwise it shows the rationale or asks the
            // system.
            setLocationPermissionWithPermissionCheck()
        }

        status_change_text.setOnClickListener {
            showStatusDialog()
        }

        call_phone_text.setOnClickListener {
            presenter.phoneClicked()
        }

        accept_text.setOnClickListener {
            presenter.acceptOrder()
        }
    }

    override fun onDestroy() {
        // getScopeOrNull returns null for a scope that is already closed or never opened, so a
        // second onDestroy does not throw.
        getKoin().getScopeOrNull(MainScope.HISTORY_DETAIL_SCOPE)?.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.updateOnResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This passes the result to the PermissionsDispatcher overload, which routes it to
        // setLocationPermission, deniedLocationPermission or onNeverAskAgainMap. Without it, a
        // grant made in the system dialog would never open the map.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun showEmptyLayout(show: Boolean) {
        empty_view.visible(show)
    }

    override fun showEmptyText(show: Boolean) {
        empty_text.visible(show)
    }

    override fun showSwipe(show: Boolean) {
        swipe_refresh.isRefreshing = show
    }

    override fun setTitle(text: String?) {
        title_main.text = text
    }

    override fun setStatusText(text: String?) {
        order_status.text = text
    }

    override fun setStatusColor(color: Int) {
        order_status.setTextColor(color)
    }

    override fun setAddressText(text: String?) {
        address_text.text = text
    }

    override fun setPaymentStatus(text: String?) {
        payment_status_text.text = text
    }

    override fun setPaymentSum(text: String) {
        sum_text.text = text
    }

    override fun setAdapter() {
        // The adapter is created once and reused, so repeated setAdapter calls keep the same
        // adapter and its data.
        if (!::adapter.isInitialized) {
            adapter = OrderGoodsAdapter(requireContext())
        }
        goods_list.adapter = adapter
    }

    override fun setList(list: List<Basket>) {
        // Any list that arrives before setAdapter has run is dropped, not buffered.
        if (::adapter.isInitialized) {
            adapter.setData(list)
        }
    }

    override fun setDecor(spaceDimen: Int) {
        // Only the first decoration is removed, so repeated calls replace the spacing instead of
        // stacking it. Because of that, at most one decoration should be added.
        if (goods_list.itemDecorationCount > 0) {
            goods_list.removeItemDecorationAt(0)
        }
        // The item count is read now, so call this after setList. For example, a decoration built
        // while the adapter holds 0 items keeps 0 after 3 items arrive. This also throws if
        // setAdapter has not run yet, since adapter is lateinit.
        val itemCount = adapter.itemCount
        goods_list.addItemDecoration(VerticalListItemDecoration(spaceDimen, itemCount))
    }

    override fun openMapFragment(model: OrderDetail) {
        activity?.run {
            supportFragmentManager?.replaceFragmentWithBackStack(
                R.id.fragment_container,
                HistoryMapFragment.newInstance(model),
                HistoryMapFragment.NAV_TAG
            )
        }
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun openCallIntent(uri: Uri) {
        startActivity(Intent(Intent.ACTION_DIAL, uri))
    }

    override fun showBottomMenu(show: Boolean) {
        bottom_menu.visible(show)

    }

    override fun showMapCard(show: Boolean) {
        card_4.visible(show)
    }

    override fun showAcceptBtn(show: Boolean) {
        accept_text.visible(show)
        // The accept button and the status-change button are always shown in opposite states.
        status_change_text.visible(!show)
    }

    private fun showStatusDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = LayoutInflater
            .from(requireContext())
            .inflate(
                R.layout.dialog_select_delivery_mode,
                null,
                false
            )
        builder.setView(dialogView)
        val dialog = builder.create()
        // Listeners are attached after show(). Each button updates the status through the
        // presenter and then closes the dialog.
        dialog.show()

        dialogView.findViewById<Button>(R.id.btn_delivered).setOnClickListener {
            presenter.setStatusDelivered()
            dialog.dismiss()
        }
        dialogView.findViewById<Button>(R.id.btn_canceled).setOnClickListener {
            presenter.setStatusCanceled()
            dialog.dismiss()
        }
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun setLocationPermission() {
        // The grant is recorded before asking the presenter to open the map. The presenter then
        // calls back openMapFragment with the order model.
        presenter.setPermissionForMap(true)
        presenter.openMapFragment()
    }


    @OnShowRationale(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun askLocationPermission(request: PermissionRequest) {
        Log.i(TAG, "askLocationPermission")
        context?.let {
            // OK resumes the pending system request. Cancel aborts it and records the denial, just
            // as deniedLocationPermission does.
            AlertDialog.Builder(it)
                .setMessage(R.string.message_need_perm_for_location)
                .setPositiveButton(R.string.label_ok) { dialog, _ ->
                    request.proceed()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                    request.cancel()
                    presenter.setPermissionForMap(false)
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    @OnPermissionDenied(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun deniedLocationPermission() {
        Log.i(TAG, "deniedLocationPermission")
        // The presenter is told the map is not permitted, so it can act on that flag.
        showMessageError(R.string.message_error_perm_denied)
        presenter.setPermissionForMap(false)
    }

    @OnNeverAskAgain(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun onNeverAskAgainMap() {
        Log.i(TAG, "onNeverAskAgainMap")
        // Once "never ask again" is set, the system dialog is no longer shown. The only way left
        // is the app settings page.
        context?.let {
            AlertDialog.Builder(it)
                .setMessage(R.string.message_error_perm_denied_before)
                .setPositiveButton(R.string.label_ok) { dialog, _ ->
                    // Opens the app's system settings page so the permission can be granted manually
                    val scheme = getString(R.string.field_package)
                    // The field_package string serves as the scheme, and the app's package name is
                    // the data, pointing ACTION_APPLICATION_DETAILS_SETTINGS at this app.
                    val packageUri = Uri.fromParts(scheme, it.packageName, null)
                    val intent = Intent()
                        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(packageUri)
                    activity?.startActivity(intent)
                    dialog.dismiss()

                }
                .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }
}
