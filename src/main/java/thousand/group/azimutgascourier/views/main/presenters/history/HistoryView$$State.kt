/*
 * Stands between the history presenter and its views: the presenter calls these methods as if on a
 * view, and each wraps its arguments in an inner command object. All methods take the same three
 * steps against the mViewCommands queue and mViews set inherited from MvpViewState: queue the
 * command, call each attached view directly, then dequeue it. A command left in the queue is later
 * replayed through its apply method, in call order, when a view attaches.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import thousand.group.azimutgascourier.model.global.simple.Order

/**
 * Moxy view state for HistoryView. Each call is queued as a command and forwarded to every
 * attached view; with the one-execution strategy a call made while no view is attached waits for
 * the next one and is then dropped.
 */
class `HistoryView$$State` : MvpViewState<HistoryView>(), HistoryView {
    /**
     * This is the pattern for every method here. beforeApply must come before the view check, or a
     * call made with no view attached would be lost rather than kept for replay.
     */
    override fun showSwipe(show: Boolean) {
        val command = ShowSwipeCommand(show)
        mViewCommands.beforeApply(command)

        // hasNotView is true when no view is attached; returning here skips afterApply, and that
        // is what leaves the command queued.
        if (hasNotView()) {
            return
        }

        // Views are called directly, not through command.apply, and each attached view gets the
        // same arguments.
        for (view in mViews) {
            view.showSwipe(show)
        }

        // The command is removed only after the loop, so a view that attaches later does not
        // receive it. Example: with two views attached, showSwipe(true) reaches both, and the
        // queue is then back to what it was.
        mViewCommands.afterApply(command)
    }

    /**
     * Queued calls are replayed one by one, in order: showBottomProgress(true) followed by
     * showBottomProgress(false) while detached reach the next view as true and then false, not
     * only the latest value.
     */
    override fun showBottomProgress(show: Boolean) {
        val command = ShowBottomProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showBottomProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same steps; each showEmptyText call is its own command, so repeated calls are all kept until
     * delivered.
     */
    override fun showEmptyText(show: Boolean) {
        val command = ShowEmptyTextCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showEmptyText(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command has no arguments and only records that the call happened. A queued setAdapter is
     * still replayed before any setList made after it, keeping the presenter's order.
     */
    override fun setAdapter() {
        val command = SetAdapterCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setAdapter()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command stores the presenter's list reference, not a copy. Changes the presenter makes
     * to that list before a queued call is replayed are what the view receives.
     */
    override fun setList(list: MutableList<Order>) {
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setList(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * spaceDimen is passed through as an Int; interpreting it is left to the view.
     */
    override fun setDecor(spaceDimen: Int) {
        val command = SetDecorCommand(spaceDimen)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setDecor(spaceDimen)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * textRes goes to each view unchanged, on the same steps as the other methods.
     */
    override fun setTitle(textRes: Int) {
        val command = SetTitleCommand(textRes)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setTitle(textRes)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Int and String overloads share the name showMessage, so they get separate command
     * classes, ShowMessageCommand and ShowMessage1Command.
     */
    override fun showMessage(message: Int, v: View) {
        val command = ShowMessageCommand(message, v)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessage(message, v)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The parameter is named views so it does not clash with the loop variable view; the same View
     * argument goes to every attached view.
     */
    override fun showMessage(message: String, views: View) {
        val command = ShowMessage1Command(message, views)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessage(message, views)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored in the command and handed unchanged to each view; whether and
     * when it runs depends on that view.
     */
    override fun showMessageWithAction(message: Int, actionText: Int, views: View, action: () -> Unit) {
        val command = ShowMessageWithActionCommand(message, actionText, views, action)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageWithAction(message, actionText, views, action)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The String overload uses ShowMessageToastCommand and the Int overload below uses
     * ShowMessageToast1Command.
     */
    override fun showMessageToast(message: String) {
        val command = ShowMessageToastCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageToast(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMessageToast(message: Int) {
        val command = ShowMessageToast1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageToast(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like every call here, showProgressBar(true) and then showProgressBar(false) made while
     * detached stay as two separate commands and are delivered in that order.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showProgressBar(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The String and Int success overloads each have their own command class; both can be queued
     * at once.
     */
    override fun showMessageSuccess(message: String) {
        val command = ShowMessageSuccessCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageSuccess(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMessageSuccess(message: Int) {
        val command = ShowMessageSuccess1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageSuccess(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The error overloads follow the same split: ShowMessageErrorCommand for String,
     * ShowMessageError1Command for Int.
     */
    override fun showMessageError(message: String) {
        val command = ShowMessageErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageError(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMessageError(message: Int) {
        val command = ShowMessageError1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageError(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The activity reference is held in the command until it is delivered, so a call made while
     * detached reaches the next view with the activity given at call time.
     */
    override fun closeKeyboard(activity: FragmentActivity) {
        val command = CloseKeyboardCommand(activity)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.closeKeyboard(activity)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is the last method and keeps the same steps; with no arguments, its command only
     * replays the call.
     */
    override fun openKeyboard() {
        val command = OpenKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * apply is the replay path: it repeats the direct call with the stored field. The strategy
     * class passed to ViewCommand tells mViewCommands which strategy queues and dequeues this
     * command.
     */
    inner class ShowSwipeCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<HistoryView>("showSwipe", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showSwipe(show)
        }
    }

    inner class ShowBottomProgressCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<HistoryView>("showBottomProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showBottomProgress(show)
        }
    }

    inner class ShowEmptyTextCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<HistoryView>("showEmptyText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showEmptyText(show)
        }
    }

    inner class SetAdapterCommand internal constructor() :
            ViewCommand<HistoryView>("setAdapter", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.setAdapter()
        }
    }

    inner class SetListCommand internal constructor(@JvmField val list: MutableList<Order>) :
            ViewCommand<HistoryView>("setList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.setList(list)
        }
    }

    inner class SetDecorCommand internal constructor(@JvmField val spaceDimen: Int) :
            ViewCommand<HistoryView>("setDecor", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.setDecor(spaceDimen)
        }
    }

    inner class SetTitleCommand internal constructor(@JvmField val textRes: Int) :
            ViewCommand<HistoryView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.setTitle(textRes)
        }
    }

    /**
     * The tag showMessage is shared with ShowMessage1Command. The one-execution strategy adds and
     * removes commands by object, not by tag, so both can be queued together.
     */
    inner class ShowMessageCommand internal constructor(@JvmField val message: Int, @JvmField val v: View) :
            ViewCommand<HistoryView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessage(message, v)
        }
    }

    inner class ShowMessage1Command internal constructor(@JvmField val message: String, @JvmField val views: View) :
            ViewCommand<HistoryView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessage(message, views)
        }
    }

    /**
     * Keeps all four arguments, including the lambda, so a replayed call matches the original one
     * exactly.
     */
    inner class ShowMessageWithActionCommand internal constructor(
            @JvmField val message: Int,
            @JvmField val actionText: Int,
            @JvmField val views: View,
            @JvmField val action: () -> Unit
    ) : ViewCommand<HistoryView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessageWithAction(message, actionText, views, action)
        }
    }

    inner class ShowMessageToastCommand internal constructor(@JvmField val message: String) :
            ViewCommand<HistoryView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessageToast(message)
        }
    }

    /**
     * The 1 suffix marks the Int overload; ShowMessageToastCommand is the String one with the same
     * tag.
     */
    inner class ShowMessageToast1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<HistoryView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessageToast(message)
        }
    }

    inner class ShowProgressBarCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<HistoryView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessageSuccessCommand internal constructor(@JvmField val message: String) :
            ViewCommand<HistoryView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageSuccess1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<HistoryView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageErrorCommand internal constructor(@JvmField val message: String) :
            ViewCommand<HistoryView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessageError(message)
        }
    }

    /**
     * Int counterpart of ShowMessageErrorCommand; its tag is the same, and they stay separate
     * because each instance is queued on its own.
     */
    inner class ShowMessageError1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<HistoryView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.showMessageError(message)
        }
    }

    /**
     * Stores the FragmentActivity from the original call; replay passes that same activity,
     * whichever view receives it.
     */
    inner class CloseKeyboardCommand internal constructor(@JvmField val activity: FragmentActivity) :
            ViewCommand<HistoryView>("closeKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.closeKeyboard(activity)
        }
    }

    /**
     * Stores nothing, like SetAdapterCommand; apply only repeats the call.
     */
    inner class OpenKeyboardCommand internal constructor() :
            ViewCommand<HistoryView>("openKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryView) {
            view.openKeyboard()
        }
    }
}
