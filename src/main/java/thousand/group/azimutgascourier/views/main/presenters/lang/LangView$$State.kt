/*
 * Records each call made on the language screen's view as a command object, delivers it at once to
 * every attached view, and keeps it for later when no view is attached. Each override builds its
 * command, passes it to mViewCommands.beforeApply, and only if a view is present calls the same
 * method on every view in mViews and then afterApply. Every command uses
 * OneExecutionStateStrategy. Under that Moxy strategy a command stays queued from beforeApply
 * until afterApply. A call made while detached is therefore delivered once to the next view that
 * attaches and then dropped.
 */
package thousand.group.azimutgascourier.views.main.presenters.lang

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import thousand.group.azimutgascourier.model.locale.LangMode

/**
 * LangView itself declares only setAdapter, setList, search and goBack. The message, toast,
 * progress and keyboard overrides below implement members inherited through BaseMvpView.
 */
open class `LangView$$State` : MvpViewState<LangView>(), LangView {

    /**
     * Every method below follows this order: queue first, deliver if a view is attached, and only
     * then dequeue. Calling afterApply without a view would remove the command, so the call would
     * be lost instead of kept for the next view.
     */
    override fun setAdapter() {
        val command = SetAdapterCommand()
        this.mViewCommands.beforeApply(command)

        // hasNotView() is true when mViews is empty. In that case the loop and afterApply are both
        // skipped, and the command stays queued.
        if (!this.hasNotView()) {
            for (view in mViews) {
                view.setAdapter()
            }

            // afterApply runs once after the loop, not once per view. With two attached views, the
            // command is applied twice and removed once.
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * apply is what the view state calls when it replays this queued command to a view that
     * attaches later.
     */
    inner class SetAdapterCommand : ViewCommand<LangView>("setAdapter", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.setAdapter()
        }
    }

    /**
     * The list reference itself is stored in the command. If the caller changes the list before a
     * detached call is replayed, the view receives the changed contents.
     */
    override fun setList(list: MutableList<LangMode>) {
        val command = SetListCommand(list)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.setList(list)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class SetListCommand(val list: MutableList<LangMode>) : ViewCommand<LangView>("setList", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.setList(list)
        }
    }

    /**
     * A second search made while detached is added after the first rather than replacing it.
     * OneExecutionStateStrategy only appends in beforeApply, so both searches are replayed in
     * order on attach.
     */
    override fun search(text: String) {
        val command = SearchCommand(text)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.search(text)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class SearchCommand(val text: String) : ViewCommand<LangView>("search", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.search(text)
        }
    }

    /**
     * A goBack requested while no view is attached is still performed when the next view attaches.
     */
    override fun goBack() {
        val command = GoBackCommand()
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.goBack()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class GoBackCommand : ViewCommand<LangView>("goBack", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.goBack()
        }
    }

    /**
     * The Int and String overloads each need their own command class because the stored field
     * types differ, but both register under the same "showMessage" name.
     */
    override fun showMessage(message: Int, view: View) {
        val command = ShowMessageCommand(message, view)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            // The loop variable is named view1 so that the parameter view, the Android View passed
            // by the caller, stays reachable inside the loop.
            for (view1 in mViews) {
                view1.showMessage(message, view)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The Android View is stored as views so that apply's own parameter view can name the target
     * LangView. That View is held for as long as the command stays queued.
     */
    inner class ShowMessageCommand(val message: Int, val views: View) : ViewCommand<LangView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessage(message, views)
        }
    }

    override fun showMessage(message: String, view: View) {
        val command = ShowMessage1Command(message, view)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view1 in mViews) {
                view1.showMessage(message, view)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The 1 in the class name only keeps this String variant apart from ShowMessageCommand.
     */
    inner class ShowMessage1Command(val message: String, val views: View) : ViewCommand<LangView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessage(message, views)
        }
    }

    /**
     * The action lambda is queued with the message and the two Int values. While no view is
     * attached the lambda is retained, and it reaches a view only when the command is replayed.
     */
    override fun showMessageWithAction(message: Int, actionText: Int, view: View, action: () -> Unit) {
        val command = ShowMessageWithActionCommand(message, actionText, view, action)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view1 in mViews) {
                view1.showMessageWithAction(message, actionText, view, action)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class ShowMessageWithActionCommand(val message: Int, val actionText: Int, val views: View, val action: () -> Unit) : ViewCommand<LangView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessageWithAction(message, actionText, views, action)
        }
    }

    /**
     * Toasts use the same two-overload pattern. A toast requested while detached appears once,
     * after the next attach.
     */
    override fun showMessageToast(message: String) {
        val command = ShowMessageToastCommand(message)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.showMessageToast(message)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class ShowMessageToastCommand(val message: String) : ViewCommand<LangView>("showMessageToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessageToast(message)
        }
    }

    /**
     * ShowMessageToast1Command is the Int variant and shares the "showMessageToast" name with the
     * String one.
     */
    override fun showMessageToast(message: Int) {
        val command = ShowMessageToast1Command(message)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.showMessageToast(message)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class ShowMessageToast1Command(val message: Int) : ViewCommand<LangView>("showMessageToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessageToast(message)
        }
    }

    /**
     * A hide call (show = false) queued while detached does not cancel an earlier queued show
     * call. Both are replayed in order on attach, so the last one decides the visible state.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.showProgressBar(show)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<LangView>("showProgressBar", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showProgressBar(show)
        }
    }

    /**
     * Success messages follow the toast pattern, with one command class per argument type.
     */
    override fun showMessageSuccess(message: String) {
        val command = ShowMessageSuccessCommand(message)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.showMessageSuccess(message)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    inner class ShowMessageSuccessCommand(val message: String) : ViewCommand<LangView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessageSuccess(message)
        }
    }

    /**
     * Int variant of showMessageSuccess, which also registers under the "showMessageSuccess" name.
     */
    override fun showMessageSuccess(message: Int) {
        val command = ShowMessageSuccess1Command(message)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.showMessageSuccess(message)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    inner class ShowMessageSuccess1Command(val message: Int) : ViewCommand<LangView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessageSuccess(message)
        }
    }

    /**
     * Error messages are queued and replayed exactly like success messages.
     */
    override fun showMessageError(message: String) {
        val command = ShowMessageErrorCommand(message)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.showMessageError(message)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class ShowMessageErrorCommand(val message: String) : ViewCommand<LangView>("showMessageError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessageError(message)
        }
    }

    /**
     * Int variant of showMessageError, stored in ShowMessageError1Command.
     */
    override fun showMessageError(message: Int) {
        val command = ShowMessageError1Command(message)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.showMessageError(message)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class ShowMessageError1Command(val message: Int) : ViewCommand<LangView>("showMessageError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.showMessageError(message)
        }
    }

    /**
     * The FragmentActivity is kept inside the queued command. A call made while detached holds
     * that activity until a view attaches and the command is applied.
     */
    override fun closeKeyboard(activity: FragmentActivity) {
        val command = CloseKeyboardCommand(activity)
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.closeKeyboard(activity)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class CloseKeyboardCommand(val activity: FragmentActivity) : ViewCommand<LangView>("closeKeyboard", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.closeKeyboard(activity)
        }
    }

    /**
     * openKeyboard takes no arguments, so a queued OpenKeyboardCommand carries nothing but the
     * request itself.
     */
    override fun openKeyboard() {
        val command = OpenKeyboardCommand()
        this.mViewCommands.beforeApply(command)

        if (!this.hasNotView()) {
            for (view in mViews) {
                view.openKeyboard()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    inner class OpenKeyboardCommand : ViewCommand<LangView>("openKeyboard", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LangView) {
            view.openKeyboard()
        }
    }

}
