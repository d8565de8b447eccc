/*
 * Shows the courier's comments screen: a rating header, a paged comment list with pull-to-refresh,
 * and empty-state texts, all driven by CommentsPresenter through the CommentsView methods. The
 * presenter comes from a Koin scope that this fragment opens and closes in onDestroy. Loading
 * starts in initView and runs again on every onResume, so the first display triggers both. The
 * adapter is created once in setAdapter; list updates arriving before that are dropped. The
 * adapter calls back into the presenter for the next page and into this fragment to toggle the
 * empty-items text.
 */
package thousand.group.azimutgascourier.views.main.presenters.comments

import android.os.Bundle

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import kotlinx.android.synthetic.main.fragment_comments.*

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgas.global.decorations.VerticalListItemDecorationWithEdges
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.adapters.CommentsAdapter
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.model.global.simple.Comment

class CommentsFragment : BaseFragment(), CommentsView {

    @InjectPresenter
    lateinit var presenter: CommentsPresenter

    private lateinit var adapter: CommentsAdapter

    override val layoutRes = R.layout.fragment_comments

    @ProvidePresenter
    fun providePresenter(): CommentsPresenter = getKoin().getOrCreateScope(MainScope.COMMENTS_SCOPE, named(MainScope.COMMENTS_SCOPE)).get { parametersOf(activity) }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Starts the first load from page one; onResume later repeats this through updateOnResume.
        presenter.loadStart()
    }

    override fun initController() {
        back_icon.setOnClickListener {
            activity?.onBackPressed()
        }

        swipe_refresh.setOnRefreshListener {
            presenter.refresh()
        }
    }

    override fun onDestroy() {
        // Closing the scope releases what it holds, so a later providePresenter call opens a new
        // scope; this runs before the superclass teardown.
        getKoin().getScopeOrNull(MainScope.COMMENTS_SCOPE)?.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reattaches the adapter and reloads from page one, so returning from another
        // screen shows fresh comments.
        presenter.updateOnResume()
    }

    override fun setTitle(textRes: Int) {
        title_main.setText(textRes)
    }

    override fun showEmptyLayout(show: Boolean) {
        empty_view.visible(show)
    }

    override fun showEmptyText(show: Boolean) {
        empty_main_text.visible(show)
    }

    override fun showBottomProgress(show: Boolean) {
        progressBar.visible(show)
    }

    override fun showEmptyItemsText(show: Boolean) {
        empty_text.visible(show)
    }

    override fun setAdapter() {
        // The adapter is kept across calls, so repeated setAdapter calls from updateOnResume only
        // reattach the same instance and keep its data.
        if (!::adapter.isInitialized) adapter =
            CommentsAdapter(requireContext(), { presenter.loadNextPage() }, {showEmptyItemsText(it)})
        comment_list.adapter = adapter
    }

    override fun setList(list: List<Comment>) {
        // Lists delivered before setAdapter has run are ignored, not queued.
        if (::adapter.isInitialized) {
            adapter.setData(list)
        }
    }

    override fun setDecor(spaceDimen: Int, strokeColor: Int, strokeWidth: Float) {
        // Removing the decoration at index 0 before adding one keeps a single decoration, rebuilt
        // with the adapter's current item count after each data update.
        if (comment_list.itemDecorationCount > 0) {
            comment_list.removeItemDecorationAt(0)
        }
        comment_list.addItemDecoration(
            VerticalListItemDecorationWithEdges(requireContext(), adapter.itemCount, R.drawable.line_divider)
        )
    }

    override fun showSwipe(show: Boolean) {
        swipe_refresh.isRefreshing = show
    }

    override fun setRating(rating: Float) {
        rating_bar.rating = rating
    }

    override fun setRatingText(text: String) {
        rating_text.text = text
    }

    override fun setCommentCountTop(text: String) {
        comments_text.text = text
    }

    companion object {
        const val TAG = "CommentsFragment"
        /**
         * Built once when the class loads, from a helper that turns the title, hidden bottom bar
         * and status bar colour into a tag string.
         */
        var NAV_TAG = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(
                title = "CommentsFragment",
                isShowBottomNavBar = false,
                statusBarColor = R.color.colorBlueFauxDenim
            )
        )

        fun newInstance(): CommentsFragment {
            return CommentsFragment()
        }
    }
}
