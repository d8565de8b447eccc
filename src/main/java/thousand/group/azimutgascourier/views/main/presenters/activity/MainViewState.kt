/*
 * Buffers every MainView call from the presenter and forwards it to the attached views through
 * Moxy's command queue. Each override wraps its arguments in a ViewCommand and queues it in
 * mViewCommands. It then applies the call directly to each view in mViews when one is attached.
 * With the one-execution strategy a command leaves the queue as soon as it has run, so a call made
 * while no view is attached waits, is applied once on the next attach, and is then dropped. The
 * inner command classes are what the queue stores and replays.
 */
package thousand.group.azimutgascourier.views.main.presenters.activity

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements MainView so the presenter can call it like a view whether or not an activity is
 * attached; mViews and mViewCommands come from MvpViewState.
 */
class `MainView$$State` : MvpViewState<MainView>(), MainView {
    override fun openHistoryFragment() {
        // The command is built before the attach check so it can be queued even when no view will
        // receive it now.
        val command = OpenHistoryFragmentCommand()
        // With OneExecutionStateStrategy this appends the command to the queue, where it stays
        // until afterApply removes it.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns with the command still queued, so it is
        // replayed when a view attaches instead of being lost.
        if (hasNotView()) {
            return
        }

        // When several views are attached, each one receives the same call in turn.
        for (view in mViews) {
            view.openHistoryFragment()
        }

        // Removes the command from the queue now that it has run, so a later attach does not open
        // the history screen a second time.
        mViewCommands.afterApply(command)
    }

    /**
     * Follows the same queue-then-deliver sequence as openHistoryFragment; only the command type
     * and the view method differ.
     */
    override fun setToFullScreen() {
        val command = SetToFullScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setToFullScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun setToNormalScreen() {
        val command = SetToNormalScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setToNormalScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A startLocationService issued while detached is held and runs on attach. If
     * stopLocationService is also called before then, both are queued and replayed in the order
     * they were called.
     */
    override fun startLocationService() {
        val command = StartLocationServiceCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.startLocationService()
        }

        mViewCommands.afterApply(command)
    }

    override fun stopLocationService() {
        val command = StopLocationServiceCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.stopLocationService()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The back value is captured in the command, so a replay after reattach passes the same number
     * that was given here.
     */
    override fun changeStatusBtnBack(back: Int) {
        val command = ChangeStatusBtnBackCommand(back)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.changeStatusBtnBack(back)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The id travels with the command. Two calls made while detached queue two commands, and both
     * run on attach, because this strategy does not merge commands by tag.
     */
    override fun openDetailFragment(id: Int) {
        val command = OpenDetailFragmentCommand(id)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openDetailFragment(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * show is stored as given. A true followed by a false while detached replays both, with the
     * false call last.
     */
    override fun showOnlineBtn(show: Boolean) {
        val command = ShowOnlineBtnCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showOnlineBtn(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * refreshActivity is queued like the others; if no view is attached, the refresh waits for the
     * next attach.
     */
    override fun refreshActivity() {
        val command = RefreshActivityCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.refreshActivity()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Int and String overloads of showMessage use separate command classes but share one tag,
     * so the tag alone does not tell them apart.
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
     * The parameter is named views so the loop variable view does not shadow it; the View passed
     * in is delivered to every attached MainView.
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
     * The action lambda is kept inside the queued command until it is applied, so whatever it
     * captures stays reachable that long.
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
     * A progress toggle made while detached is replayed on attach and then discarded, so a later
     * reattach does not repeat it on its own.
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
     * String and Int error messages go through distinct command classes, ShowMessageErrorCommand
     * and ShowMessageError1Command, so the right overload is called on replay.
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
     * The FragmentActivity argument is stored in the command, so on replay the view receives this
     * same activity object, not the one it is attached to.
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
     * Each command class keeps the call's arguments as fields and repeats the matching view call
     * in apply. The string is its tag, and the class is the strategy the queue consults.
     */
    inner class OpenKeyboardCommand internal constructor() :
            ViewCommand<MainView>("openKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.openKeyboard()
        }
    }

    inner class CloseKeyboardCommand internal constructor(@JvmField val activity: FragmentActivity) :
            ViewCommand<MainView>("closeKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.closeKeyboard(activity)
        }
    }

    /**
     * This is the Int overload; ShowMessageErrorCommand below carries the String form under the
     * same tag.
     */
    inner class ShowMessageError1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<MainView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessageError(message)
        }
    }

    inner class ShowMessageErrorCommand internal constructor(@JvmField val message: String) :
            ViewCommand<MainView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessageError(message)
        }
    }

    inner class ShowMessageSuccess1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<MainView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageSuccessCommand internal constructor(@JvmField val message: String) :
            ViewCommand<MainView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowProgressBarCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<MainView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessageToast1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<MainView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessageToast(message)
        }
    }

    inner class ShowMessageToastCommand internal constructor(@JvmField val message: String) :
            ViewCommand<MainView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessageToast(message)
        }
    }

    /**
     * Carries all four arguments, including the callback, so a replay shows the same message and
     * wires the same action.
     */
    inner class ShowMessageWithActionCommand internal constructor(
            @JvmField val message: Int,
            @JvmField val actionText: Int,
            @JvmField val views: View,
            @JvmField val action: () -> Unit
    ) : ViewCommand<MainView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessageWithAction(message, actionText, views, action)
        }
    }

    inner class ShowMessage1Command internal constructor(@JvmField val message: String, @JvmField val views: View) :
            ViewCommand<MainView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessage(message, views)
        }
    }

    inner class ShowMessageCommand internal constructor(@JvmField val message: Int, @JvmField val views: View) :
            ViewCommand<MainView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showMessage(message, views)
        }
    }

    /**
     * Commands without arguments have no fields, but each call still creates a new instance, so
     * repeated calls queue separately.
     */
    inner class RefreshActivityCommand internal constructor() :
            ViewCommand<MainView>("refreshActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.refreshActivity()
        }
    }

    inner class ShowOnlineBtnCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<MainView>("showOnlineBtn", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showOnlineBtn(show)
        }
    }

    inner class OpenDetailFragmentCommand internal constructor(@JvmField val id: Int) :
            ViewCommand<MainView>("openDetailFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.openDetailFragment(id)
        }
    }

    inner class ChangeStatusBtnBackCommand internal constructor(@JvmField val back: Int) :
            ViewCommand<MainView>("changeStatusBtnBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.changeStatusBtnBack(back)
        }
    }

    inner class StopLocationServiceCommand internal constructor() :
            ViewCommand<MainView>("stopLocationService", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.stopLocationService()
        }
    }

    inner class StartLocationServiceCommand internal constructor() :
            ViewCommand<MainView>("startLocationService", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.startLocationService()
        }
    }

    inner class SetToNormalScreenCommand internal constructor() :
            ViewCommand<MainView>("setToNormalScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setToNormalScreen()
        }
    }

    inner class SetToFullScreenCommand internal constructor() :
            ViewCommand<MainView>("setToFullScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setToFullScreen()
        }
    }

    /**
     * Like the other command classes this one is inner, so each instance holds a reference to this
     * state object.
     */
    inner class OpenHistoryFragmentCommand internal constructor() :
            ViewCommand<MainView>("openHistoryFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.openHistoryFragment()
        }
    }
}
