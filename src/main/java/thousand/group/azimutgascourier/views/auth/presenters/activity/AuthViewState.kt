/*
 * Stands between AuthPresenter and its views, turning each AuthView call into a ViewCommand object
 * that is kept in a queue until it has run. Every method follows one pattern: build the command,
 * let the queue's strategy record it through beforeApply, return early when no view is attached,
 * and otherwise call the same method on each view and let afterApply release it. The inner command
 * classes carry the arguments, so the queue can replay the call later through apply.
 */
package thousand.group.azimutgascourier.views.auth.presenters.activity

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Moxy view state for AuthView. Each call is recorded in mViewCommands and forwarded to every
 * attached view, so a command issued while no view is attached is delivered when one attaches.
 */
class `AuthView$$State` : MvpViewState<AuthView>(), AuthView {
    /**
     * beforeApply must run before the view check, because it is what keeps the command for a view
     * that attaches later.
     */
    override fun openMainActivity() {
        val command = OpenMainActivityCommand()
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays queued for the next attach.
        if (hasNotView()) {
            return
        }

        // mViews may hold more than one view; every one receives the call before the command is
        // released once for all of them.
        for (view in mViews) {
            view.openMainActivity()
        }

        // Under the one-execution strategy afterApply removes the command, so it is not replayed
        // to a view that attaches later.
        mViewCommands.afterApply(command)
    }

    /**
     * Same order as openMainActivity: queue, skip when no view is attached, deliver, then release.
     */
    override fun openLoginFragment() {
        val command = OpenLoginFragmentCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openLoginFragment()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The View argument is stored in the command, so a delayed delivery still knows where to show
     * the message.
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
     * Each overload gets its own command class with a numeric suffix, here ShowMessage1Command,
     * because each needs its own argument fields.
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
     * The action lambda is queued with the message and handed on unchanged, so it runs with
     * whatever it captured.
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
     * The text and resource-id toasts are separate commands but share the name showMessageToast in
     * the queue.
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

    /**
     * Resource-id variant; the id is resolved only by the view that receives it.
     */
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
     * Sent while no view is attached, a show(true) followed by a show(false) are both queued and
     * replayed in that order.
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
     * String variant of the success message; it is replayed with the same text once a view
     * attaches.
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

    /**
     * Resource-id variant, given ShowMessageSuccess1Command so that its field can hold an Int.
     */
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
     * The activity whose keyboard is closed is captured when the call is made, not taken from the
     * view that later receives it.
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
     * Takes no arguments, so its command carries no fields.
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
     * Each command hands its name and strategy class to ViewCommand; the queue uses that strategy
     * to decide how the command is kept.
     */
    inner class OpenMainActivityCommand internal constructor() :
            ViewCommand<AuthView>("openMainActivity", OneExecutionStateStrategy::class.java) {
        /**
         * apply is what the queue calls when it replays the command to a view that attaches later.
         */
        override fun apply(view: AuthView) {
            view.openMainActivity()
        }
    }

    inner class OpenLoginFragmentCommand internal constructor() :
            ViewCommand<AuthView>("openLoginFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.openLoginFragment()
        }
    }

    /**
     * The arguments are kept as fields so that apply can repeat the exact call.
     */
    inner class ShowMessageCommand internal constructor(@JvmField val message: Int, @JvmField val v: View) :
            ViewCommand<AuthView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessage(message, v)
        }
    }

    /**
     * Same command name as ShowMessageCommand; only the class and the argument types differ.
     */
    inner class ShowMessage1Command internal constructor(@JvmField val message: String, @JvmField val views: View) :
            ViewCommand<AuthView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessage(message, views)
        }
    }

    /**
     * Keeps all four arguments, the action included, until apply runs.
     */
    inner class ShowMessageWithActionCommand internal constructor(@JvmField val message: Int, @JvmField val actionText: Int, @JvmField val views: View, @JvmField val action: () -> Unit) :
            ViewCommand<AuthView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessageWithAction(message, actionText, views, action)
        }
    }

    inner class ShowMessageToastCommand internal constructor(@JvmField val message: String) :
            ViewCommand<AuthView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessageToast(message)
        }
    }

    inner class ShowMessageToast1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<AuthView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessageToast(message)
        }
    }

    /**
     * The visibility flag is fixed at call time, and a later replay uses that value.
     */
    inner class ShowProgressBarCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<AuthView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessageSuccessCommand internal constructor(@JvmField val message: String) :
            ViewCommand<AuthView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageSuccess1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<AuthView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageErrorCommand internal constructor(@JvmField val message: String) :
            ViewCommand<AuthView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessageError(message)
        }
    }

    inner class ShowMessageError1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<AuthView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.showMessageError(message)
        }
    }

    /**
     * Holds the FragmentActivity passed at call time and gives it back to closeKeyboard in apply.
     */
    inner class CloseKeyboardCommand internal constructor(@JvmField val activity: FragmentActivity) :
            ViewCommand<AuthView>("closeKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.closeKeyboard(activity)
        }
    }

    /**
     * A command with no arguments; apply just repeats openKeyboard.
     */
    inner class OpenKeyboardCommand internal constructor() :
            ViewCommand<AuthView>("openKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthView) {
            view.openKeyboard()
        }
    }
}
