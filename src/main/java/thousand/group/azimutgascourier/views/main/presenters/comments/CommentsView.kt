/*
 * Declares the calls a presenter makes on the comments screen: title, empty and progress states,
 * the list and its decoration, swipe refresh, rating and comment count.
 */
package thousand.group.azimutgascourier.views.main.presenters.comments

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import thousand.group.azimutgas.global.base.BaseMvpView
import thousand.group.azimutgascourier.model.global.simple.Comment

/**
 * Every method here runs once on the view and is not kept for replay after it has been delivered.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface CommentsView : BaseMvpView {

    fun setTitle(textRes:Int)

    fun showEmptyLayout(show: Boolean)

    fun showEmptyText(show: Boolean)

    fun showBottomProgress(show: Boolean)

    fun showEmptyItemsText(show: Boolean)

    fun setAdapter()

    fun setList(list: List<Comment>)

    fun setDecor(spaceDimen: Int, strokeColor: Int, strokeWidth: Float)

    fun showSwipe(show:Boolean)

    fun setRating(rating:Float)

    fun setRatingText(text:String)

    fun setCommentCountTop(text: String)

}
