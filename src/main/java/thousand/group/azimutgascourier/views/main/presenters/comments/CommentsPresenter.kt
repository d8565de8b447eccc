/*
 * Drives the comments screen: on start it reads the current user into the rating header, sets the
 * title and asks the view to attach its adapter. Comment pages come from a Paginator that calls
 * the interactor per page number and reports back through the ViewController object, which
 * forwards data, page progress and errors to viewState. The startLoad flag, set on the first
 * successful page, decides whether a later error also shows the empty text. The fragment calls
 * loadStart, refresh, updateOnResume and loadNextPage; each of these except loadNextPage restarts
 * the paginator from the beginning.
 */
package thousand.group.azimutgascourier.views.main.presenters.comments

import android.content.Context
import android.util.Log

import com.arellomobile.mvp.InjectViewState

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgas.global.presentation.Paginator
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.Comment
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.interactors.CommentsInteractor

@InjectViewState
class CommentsPresenter(
    override val context: Context,
    private val resourceManager: ResourceManager,
    private val interactor: CommentsInteractor
) : BasePresenter<CommentsView>() {

    /**
     * Sizes and colour are read once at construction and passed to setDecor on every data update.
     */
    private val dimen = resourceManager.getDimension(R.dimen.margin_between_items).toInt()
    private var strokeColor = resourceManager.getColor(R.color.colorGrey)
    private var strokeDimen = resourceManager.getDimension(R.dimen._1sdp)
    /**
     * Filled in onStart; while null, setCourierData leaves the header untouched.
     */
    private var user: User? = null
    private var internetAccess = false
    /**
     * Never reset, including on refresh, so once any page has shown, errors no longer reveal the
     * empty text.
     */
    private var startLoad = false
    private val paginator = Paginator(
        { pageNumber -> interactor.getComments(pageNumber) },
        object : Paginator.ViewController<Comment> {

            override fun showEmptyView(show: Boolean) {
                viewState.showEmptyText(show)
            }

            // Marks that data has loaded, pushes the list, rebuilds the decoration for the new
            // size and clears both progress indicators.
            override fun showData(show: Boolean, data: MutableList<Comment>) {
                Log.i(TAG , "${data.toString()}")
                startLoad = true
                viewState.setList(data)
                viewState.setDecor(dimen, strokeColor, strokeDimen)
                viewState.showBottomProgress(false)
                viewState.showSwipe(false)
            }

            override fun showErrorMessage(error: Throwable) {
                startOnError(error)
            }

            // The error may be null here, in which case startOnError shows no message but still
            // clears the indicators.
            override fun showEmptyError(
                show: Boolean,
                error: Throwable?
            ) {
                startOnError(error)
            }

            // Empty and refresh progress are not shown; the swipe spinner is cleared only by
            // showData or an error.
            override fun showEmptyProgress(show: Boolean) {
            }

            override fun showRefreshProgress(show: Boolean) {
            }

            override fun showPageProgress(show: Boolean) {
                viewState.showBottomProgress(show)
            }
        })

    override fun internetSuccess() {
        internetAccess = true
    }

    override fun internetError() {
        internetAccess = false
    }

    override fun onStart() {
        user = interactor.userData
        setCourierData()
        viewState.setTitle(R.string.label_all_comments)
        viewState.setAdapter()
    }

    override fun onFinish() {
    }

    fun setCourierData(){
        user?.let {
            // The bar receives the rating as a fraction of 5, so 4.5 becomes 0.9, while the text
            // below shows 4.5 unchanged.
            viewState.setRating(it.rating/5)
            viewState.setRatingText(it.rating.toString())
            viewState.setCommentCountTop(String.format(resourceManager.getString(R.string.format_number_reviews) , it.reviews_count))
        }
    }

    fun refresh() {
        loadStart()
    }

    fun loadStart() {
        paginator.refresh()
    }

    fun loadNextPage(){
        paginator.loadNewPage()
    }

    fun updateOnResume(){
        // Header values from setCourierData are not refreshed here; only title, adapter and list
        // are.
        viewState.setTitle(R.string.label_all_comments)
        viewState.setAdapter()
        refresh()
    }

    /**
     * A message appears only for a non-null error; spinners are always hidden, and if no data has
     * ever loaded the empty text is shown, e.g. a first-page failure shows it but a failure on
     * page three does not.
     */
    private fun startOnError(error: Throwable?){
        error?.let {
            viewState.showMessageError(
                ResErrorHelper.showThrowableMessage(
                    resourceManager,
                    TAG,
                    it
                )
            )
        }
        viewState.showSwipe(false)
        viewState.showBottomProgress(false)
        if (!startLoad) viewState.showEmptyText(true)
    }

    companion object{
        const val TAG = "CommentsListPresenter"
    }
}
