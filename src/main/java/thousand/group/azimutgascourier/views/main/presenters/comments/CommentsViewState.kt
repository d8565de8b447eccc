/*
 * Buffers and forwards the CommentsView calls a presenter makes, so a screen that attaches later
 * still receives calls made while it was detached. Each override wraps its arguments in a matching
 * inner command and hands it to the shared mViewCommands queue. It then forwards the call to every
 * attached view in mViews and tells the queue the command was applied. Under the one-execution
 * strategy the queue keeps a command only until it has been delivered, so queued commands replay
 * in call order on the next attach and are then dropped. The later overrides cover the message,
 * progress and keyboard calls that BaseMvpView declares.
 */
package thousand.group.azimutgascourier.views.main.presenters.comments

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import thousand.group.azimutgascourier.model.global.simple.Comment

/**
 * Acts both as the state holder the presenter talks to and as a CommentsView itself, so the
 * presenter never needs to know whether a real view is attached.
 */
class `CommentsView$$State` : MvpViewState<CommentsView>(), CommentsView {

    /**
     * Example of the shared flow: if the presenter calls setTitle while no view is attached,
     * beforeApply queues the command, the early return skips delivery, and the command is applied
     * when a view attaches. With one view attached, the call is applied at once and afterApply
     * then removes the command.
     */
    override fun setTitle(textRes: Int) {
        val command = SetTitleCommand(textRes)
        // beforeApply must run before the attachment check; otherwise a call made while detached
        // would be lost instead of queued.
        mViewCommands.beforeApply(command)

        // hasNotView is true when no view is attached; returning here leaves the command queued
        // and skips afterApply.
        if (hasNotView()) return

        // Every attached view gets the call, not just the most recent one.
        mViews.forEach { it.setTitle(textRes) }

        // Removes the delivered command so it is not replayed on the next attach.
        mViewCommands.afterApply(command)
    }

    /**
     * Carries the argument for replay; the string tag names the method, and the queue consults the
     * strategy class passed here rather than the interface annotation.
     */
    inner class SetTitleCommand(val textRes: Int) : ViewCommand<CommentsView>("setTitle", OneExecutionStateStrategy::class.java) {
        /**
         * Called by the queue when replaying to a newly attached view, with the argument captured
         * at call time.
         */
        override fun apply(view: CommentsView) {  view.setTitle(textRes) }
    }

    /**
     * Same sequence as setTitle (queue, check for a view, deliver, remove); only the command type
     * and argument differ.
     */
    override fun showEmptyLayout(show: Boolean) {
        val command = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showEmptyLayout(show) }

        mViewCommands.afterApply(command)
    }

    inner class ShowEmptyLayoutCommand(val show: Boolean) : ViewCommand<CommentsView>("showEmptyLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {  view.showEmptyLayout(show) }
    }

    override fun showEmptyText(show: Boolean) {
        val command = ShowEmptyTextCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showEmptyText(show) }

        mViewCommands.afterApply(command)
    }

    inner class ShowEmptyTextCommand(val show: Boolean) : ViewCommand<CommentsView>("showEmptyText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showEmptyText(show) }
    }

    /**
     * If showBottomProgress(true) and then showBottomProgress(false) are both called while
     * detached, both stay queued and replay in that order, so the view ends with the progress
     * hidden.
     */
    override fun showBottomProgress(show: Boolean) {
        val command = ShowBottomProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showBottomProgress(show) }

        mViewCommands.afterApply(command)
    }

    inner class ShowBottomProgressCommand(val show: Boolean) : ViewCommand<CommentsView>("showBottomProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showBottomProgress(show) }
    }

    override fun showEmptyItemsText(show: Boolean) {
        val command = ShowEmptyItemsTextCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showEmptyItemsText(show) }

        mViewCommands.afterApply(command)
    }

    inner class ShowEmptyItemsTextCommand(val show: Boolean)
        : ViewCommand<CommentsView>("showEmptyItemsText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showEmptyItemsText(show) }
    }

    /**
     * SetAdapterCommand has no arguments, so its queue entry only records that the call happened
     * and where it falls in the order.
     */
    override fun setAdapter() {
        val command = SetAdapterCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setAdapter() }

        mViewCommands.afterApply(command)
    }

    inner class SetAdapterCommand
        : ViewCommand<CommentsView>("setAdapter", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.setAdapter() }
    }

    /**
     * The command keeps the list reference it was given, so a replay delivers that same object
     * rather than a snapshot.
     */
    override fun setList(list: List<Comment>) {
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setList(list) }

        mViewCommands.afterApply(command)
    }

    inner class SetListCommand(val list: List<Comment>)
        : ViewCommand<CommentsView>("setList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.setList(list) }
    }

    /**
     * All three decoration values travel together in one command, so a replay applies them as a
     * single call.
     */
    override fun setDecor(spaceDimen: Int, strokeColor: Int, strokeWidth: Float) {
        val command = SetDecorCommand(spaceDimen,strokeColor,strokeWidth)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setDecor(spaceDimen,strokeColor,strokeWidth) }

        mViewCommands.afterApply(command)
    }

    inner class SetDecorCommand(val spaceDimen: Int, val strokeColor: Int, val strokeWidth: Float)
        : ViewCommand<CommentsView>("setDecor", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.setDecor(spaceDimen, strokeColor, strokeWidth) }
    }

    override fun showSwipe(show: Boolean) {
        val command = ShowSwipeCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showSwipe(show) }

        mViewCommands.afterApply(command)
    }

    inner class ShowSwipeCommand(val show: Boolean)
        : ViewCommand<CommentsView>("showSwipe", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showSwipe(show) }
    }

    /**
     * The rating is forwarded untouched; no range is checked here.
     */
    override fun setRating(rating: Float) {
        val command = SetRatingCommand(rating)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setRating(rating) }

        mViewCommands.afterApply(command)
    }

    inner class SetRatingCommand(val rating: Float)
        : ViewCommand<CommentsView>("setRating", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.setRating(rating) }
    }

    /**
     * setRatingText and setCommentCountTop take already formatted strings, so any formatting
     * happens before the call reaches this class.
     */
    override fun setRatingText(text: String) {
        val command = SetRatingTextCommand(text)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setRatingText(text) }

        mViewCommands.afterApply(command)
    }

    inner class SetRatingTextCommand(val text: String)
        : ViewCommand<CommentsView>("setRatingText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.setRatingText(text) }
    }

    override fun setCommentCountTop(text: String) {
        val command = SetCommentCountTopCommand(text)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setCommentCountTop(text) }

        mViewCommands.afterApply(command)
    }

    inner class SetCommentCountTopCommand(val text: String)
        : ViewCommand<CommentsView>("setCommentCountTop", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.setCommentCountTop(text) }
    }

    /**
     * The overloads below come from BaseMvpView; each Int and String pair gets its own command
     * class.
     */
    override fun showMessage(message: Int, views: View) {
        val command = ShowMessageCommand(message, views)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessage(message, views) }

        mViewCommands.afterApply(command)
    }

    /**
     * A queued ShowMessageCommand holds the passed View until it is delivered, so the message is
     * shown against that View even if the replay happens later.
     */
    inner class ShowMessageCommand(val message: Int, val views: View)
        : ViewCommand<CommentsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessage(message, views) }
    }

    /**
     * The String overload uses ShowMessage1Command; the suffix only separates the class names, and
     * both commands share the showMessage tag.
     */
    override fun showMessage(message: String, views: View) {
        val command = ShowMessage1Command(message, views)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessage(message, views) }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessage1Command(val message: String, val views: View)
        : ViewCommand<CommentsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessage(message, views) }
    }

    /**
     * The action lambda is stored in the command and handed to each view unchanged; this class
     * never invokes it.
     */
    override fun showMessageWithAction(message: Int, actionText: Int, views: View, action: () -> Unit) {
        val command = ShowMessageWithActionCommand(message,actionText,views,action)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {it.showMessageWithAction(message,actionText,views,action) }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the action until delivery, so anything the lambda captures stays reachable while the
     * command is queued.
     */
    inner class ShowMessageWithActionCommand(val message: Int,val actionText: Int,
                                             val views: View, val action:() -> Unit)
        : ViewCommand<CommentsView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessageWithAction(message, actionText, views, action) }
    }

    override fun showMessageToast(message: String) {
        val command = ShowMessageToastCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessageToast(message) }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessageToastCommand(val message: String)
        : ViewCommand<CommentsView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessageToast(message) }
    }

    /**
     * Int variant of showMessageToast; like the other Int overloads, its argument is passed
     * through without being resolved here.
     */
    override fun showMessageToast(message: Int) {
        val command = ShowMessageToast1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessageToast(message) }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessageToast1Command(val message: Int)
        : ViewCommand<CommentsView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessageToast(message) }
    }

    /**
     * showProgressBar and showBottomProgress are separate commands; queuing one never cancels or
     * replaces the other.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showProgressBar(show) }

        mViewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean)
        : ViewCommand<CommentsView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showProgressBar(show) }
    }

    override fun showMessageSuccess(message: String) {
        val command = ShowMessageSuccessCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessageSuccess(message) }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessageSuccessCommand(val message: String)
        : ViewCommand<CommentsView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessageSuccess(message) }
    }

    override fun showMessageSuccess(message: Int) {
        val command = ShowMessageSuccess1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessageSuccess(message) }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessageSuccess1Command(val message: Int)
        : ViewCommand<CommentsView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessageSuccess(message) }
    }

    /**
     * Error and success messages each have String and Int overloads with separate commands, as
     * with the other message calls.
     */
    override fun showMessageError(message: String) {
        val command = ShowMessageErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessageError(message) }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessageErrorCommand(val message: String)
        : ViewCommand<CommentsView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessageError(message) }
    }

    override fun showMessageError(message: Int) {
        val command = ShowMessageError1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMessageError(message) }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessageError1Command(val message: Int)
        : ViewCommand<CommentsView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.showMessageError(message) }
    }

    /**
     * The activity passed here is kept in the queued command until a view receives it.
     */
    override fun closeKeyboard(activity: FragmentActivity) {
        val command = CloseKeyboardCommand(activity)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.closeKeyboard(activity) }

        mViewCommands.afterApply(command)
    }

    inner class CloseKeyboardCommand(val activity: FragmentActivity)
        : ViewCommand<CommentsView>("closeKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.closeKeyboard(activity) }
    }

    /**
     * openKeyboard takes no arguments; while no view is attached, it waits in the queue like any
     * other call.
     */
    override fun openKeyboard() {
        val command = OpenKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.openKeyboard() }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other command classes, it only forwards the call when replayed.
     */
    inner class OpenKeyboardCommand
        : ViewCommand<CommentsView>("openKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) { view.openKeyboard() }
    }
}
