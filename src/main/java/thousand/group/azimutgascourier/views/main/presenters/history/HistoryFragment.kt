/*
 * Shows the paginated order history as a passive view that HistoryPresenter drives. The presenter
 * comes from a Koin scope and sets the title, adapter, list, spacing and progress indicators
 * through the HistoryView methods. Swipe-to-refresh, item clicks and the adapter's next-page
 * callback go back to the presenter. The Koin scope opened in providePresenter is closed in
 * onDestroy.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import android.os.Bundle

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import kotlinx.android.synthetic.main.fragment_history.*

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import thousand.group.atlas.global.utils.decorations.VerticalListItemDecoration
import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.adapters.HistoryAdapter
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.model.global.simple.Order

class HistoryFragment : BaseFragment(), HistoryView {

    @InjectPresenter
    lateinit var presenter: HistoryPresenter

    internal lateinit var adapter: HistoryAdapter

    override val layoutRes: Int = R.layout.fragment_history

    @ProvidePresenter
    fun providePresenter(): HistoryPresenter {
        // The scope id and its qualifier are both HISTORY_SCOPE, so repeated calls reuse one scope
        // until onDestroy closes it.
        val scope = getKoin().getOrCreateScope(
            MainScope.HISTORY_SCOPE,
            named(MainScope.HISTORY_SCOPE)
        )
        // The hosting activity is passed as the parameter of the scope's HistoryPresenter
        // definition.
        return scope.get {
            parametersOf(activity)
        }
    }

    override fun initBundle(arguments: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initController(){
        swipe_refresh.setOnRefreshListener {
            presenter.loadStart()
        }
    }

    override fun onDestroy() {
        // getScopeOrNull makes this a no-op when no scope exists. Closing it releases the scoped
        // instances before the fragment is torn down.
        getKoin().getScopeOrNull(
            MainScope.HISTORY_SCOPE
        )?.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The presenter reruns its start sequence here, so every return to the screen reloads the
        // list from the first page.
        presenter.updateOnResume()
    }
    override fun onPause() {
        super.onPause()
        presenter.updateOnPause()
    }

    override fun showSwipe(show: Boolean) {
        swipe_refresh.isRefreshing = show
    }

    override fun showBottomProgress(show: Boolean) {
        bottom_progress.visible(show)
    }

    override fun showEmptyText(show: Boolean) {
        empty_text.visible(show)
        orders_list.visible(!show)
        // This keeps a page spinner from showing under the empty message.
        if (show) bottom_progress.visible(false)
    }

    override fun setAdapter() {
        // The adapter is built once and reused. Later calls only reattach it, which matters
        // because the presenter calls setAdapter on every resume.
        if (!::adapter.isInitialized) {
            adapter = HistoryAdapter(
                requireContext()
                , { _, model ->
                    presenter.openDetailPage(model)
                }, {
                    presenter.loadNextPage()
                }, {
                    showEmptyText(it)
                }
            )
        }
        orders_list.adapter = adapter
    }

    override fun setList(list: MutableList<Order>) {
        // A list that arrives before setAdapter has run is dropped.
        if (::adapter.isInitialized)
            adapter.setData(list)
    }
    override fun setDecor(spaceDimen: Int) {
        // Only one spacing decoration is kept. The old one holds the item count of the previous
        // data, so it is removed before the new one is added.
        if (orders_list.itemDecorationCount > 0)
            orders_list.removeItemDecorationAt(0)
        // This reads adapter.itemCount, so setAdapter must have run first because adapter is
        // lateinit.
        orders_list.addItemDecoration(
            VerticalListItemDecoration(
                spaceDimen,
                adapter.itemCount
            )
        )
    }

    override fun setTitle(textRes: Int) {
        title_main.setText(textRes)
    }

    companion object {
        const val TAG = "HistoryFragment"

        fun newInstance() = HistoryFragment()
        var NAV_TAG: String = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(
                TAG,
                true,
                0,
                R.color.colorBlueFauxDenim
            )
        )
    }
}
