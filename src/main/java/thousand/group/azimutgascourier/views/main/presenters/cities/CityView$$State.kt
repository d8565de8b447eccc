/*
 * Carries presenter calls to every attached CityView. Each method first wraps its arguments in a
 * command object and passes it to mViewCommands.beforeApply. If a view is attached, it then calls
 * the same method on each view and reports completion through afterApply. If no view is attached,
 * the method returns after beforeApply, so the command stays in the queue that MvpViewState
 * replays when a view attaches. Every command here is built with OneExecutionStateStrategy, so a
 * command that has already reached the views is removed and not replayed to a view that attaches
 * later.
 */
package thousand.group.azimutgascourier.views.main.presenters.cities

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import thousand.group.azimutgascourier.model.global.simple.City

/**
 * mViews and mViewCommands come from MvpViewState. The message, toast, progress and keyboard
 * methods reach CityView through BaseMvpView but follow the same queue-then-forward steps as the
 * four methods declared here.
 */
class `CityView$$State` : MvpViewState<CityView>(), CityView {
    override fun setAdapter() {
        val command = SetAdapterCommand()
        // beforeApply has to run before the view check, because it is what queues the command;
        // calling it after the check would lose any call made while no view is attached.
        mViewCommands.beforeApply(command)

        // With no view attached the method stops here and skips afterApply, leaving
        // SetAdapterCommand pending for the next view to attach.
        if(hasNotView()){
            return
        }

        // Every attached view receives the same call, so with two attached views setAdapter runs
        // twice, once on each.
        for (view in mViews) {
            view.setAdapter()
        }
        // afterApply lets the one-execution strategy remove the command once the views have run
        // it, so a view that attaches later does not get setAdapter again.
        mViewCommands.afterApply(command)
    }

    override fun setList(list: List<City>) {
        // The command keeps the same List reference rather than a copy. If the list changes while
        // the command waits in the queue, a view that attaches later sees the changed contents.
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)

        if(hasNotView()){
            return
        }

        for (view in mViews) {
            view.setList(list)
        }
        mViewCommands.afterApply(command)
    }

    override fun search(
        text: String,
    ) {
        val command =
            SearchCommand(text)
        // Each search text gets its own command, so several searches made while detached are
        // queued and replayed in call order.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.search(text)
        }
        mViewCommands.afterApply(command)
    }

    override fun goBack() {
        val command = GoBackCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.goBack()
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(
        message: Int,
        anchorView: View
    ) {
        // The anchor View is held by the command. While the command is queued, that View stays
        // referenced until a view attaches and the command runs.
        val command =
            ShowMessageCommand(message, anchorView)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessage(message, anchorView)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(
        message: String,
        anchorView: View
    ) {
        // ShowMessage1Command holds the String variant, and ShowMessageCommand holds the Int
        // resource variant. Each one replays through the matching showMessage overload.
        val command =
            ShowMessage1Command(message, anchorView)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessage(message, anchorView)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessageWithAction(
        message: Int,
        actionText: Int,
        anchorView: View,
        action: () -> Unit
    ) {
        // The action lambda is stored unchanged and handed to every attached view, so each view
        // receives the presenter's own callback.
        val command =
            ShowMessageWithActionCommand(
                message,
                actionText,
                anchorView,
                action
            )
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMessageWithAction(message, actionText, anchorView, action)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessageToast(message: String) {
        val command =
            ShowMessageToastCommand(message)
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
        val command =
            ShowMessageToast1Command(message)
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
     * Because the command is dropped after one run, a view that attaches later is not told the
     * last progress state through this queue. For example, show = true followed by a reattach
     * leaves the new view unaware the bar should be showing.
     */
    override fun showProgressBar(show: Boolean) {
        val command =
            ShowProgressBarCommand(show)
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
        val command =
            ShowMessageSuccessCommand(
                message
            )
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
        // ShowMessageSuccess1Command carries the Int resource variant, keeping it apart from the
        // String variant in ShowMessageSuccessCommand.
        val command =
            ShowMessageSuccess1Command(
                message
            )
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
        val command =
            ShowMessageErrorCommand(
                message
            )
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
        // The Int variant uses ShowMessageError1Command, and the String variant uses
        // ShowMessageErrorCommand; both share the tag showMessageError.
        val command =
            ShowMessageError1Command(
                message
            )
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
     * The command captures the FragmentActivity passed in. While the command is queued, that
     * activity is kept reachable until the command runs.
     */
    override fun closeKeyboard(activity: FragmentActivity) {
        val command =
            CloseKeyboardCommand(
                activity
            )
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
        // OpenKeyboardCommand carries no arguments, so every queued instance makes the same call.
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
     * Each command's first constructor argument is a tag naming the method, and the second chooses
     * the strategy class that decides how the queue treats it. apply repeats the call with the
     * captured arguments.
     */
    inner class SetAdapterCommand : ViewCommand<CityView>(
        "setAdapter",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.setAdapter()
        }
    }

    inner class SetListCommand(val list: List<City>) : ViewCommand<CityView>(
        "setList",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.setList(list)
        }
    }

    inner class SearchCommand(val text: String) : ViewCommand<CityView>(
        "search",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.search(text)
        }
    }

    inner class GoBackCommand : ViewCommand<CityView>(
        "goBack",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.goBack()
        }
    }

    /**
     * The field views holds the anchorView that was passed to showMessage.
     */
    inner class ShowMessageCommand(val message: Int, val views: View) : ViewCommand<CityView>(
        "showMessage",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessage(message, views)
        }
    }

    /**
     * This command shares the tag showMessage with ShowMessageCommand; only the stored message
     * type differs.
     */
    inner class ShowMessage1Command(val message: String, val views: View) : ViewCommand<CityView>(
        "showMessage",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessage(message, views)
        }
    }

    /**
     * All four arguments are captured so a queued call can be replayed exactly as it was made,
     * lambda included.
     */
    inner class ShowMessageWithActionCommand(
        val message: Int,
        val actionText: Int,
        val views: View,
        val action: () -> Unit
    ) : ViewCommand<CityView>(
        "showMessageWithAction",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessageWithAction(message, actionText, views, action)
        }
    }

    inner class ShowMessageToastCommand(val message: String) : ViewCommand<CityView>(
        "showMessageToast",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessageToast(message)
        }
    }

    /**
     * This command shares the tag showMessageToast with ShowMessageToastCommand and stores an Int
     * instead of a String.
     */
    inner class ShowMessageToast1Command(val message: Int) : ViewCommand<CityView>(
        "showMessageToast",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessageToast(message)
        }
    }

    /**
     * show is stored as given and is applied once, with no later correction.
     */
    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<CityView>(
        "showProgressBar",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class ShowMessageSuccessCommand(val message: String) : ViewCommand<CityView>(
        "showMessageSuccess", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessageSuccess(message)
        }
    }

    inner class ShowMessageSuccess1Command(val message: Int) : ViewCommand<CityView>(
        "showMessageSuccess",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessageSuccess(message)
        }
    }

    inner class ShowMessageErrorCommand(val message: String) : ViewCommand<CityView>(
        "showMessageError",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessageError(message)
        }
    }

    inner class ShowMessageError1Command(val message: Int) : ViewCommand<CityView>(
        "showMessageError",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.showMessageError(message)
        }
    }

    /**
     * The activity is stored, not looked up again, so apply passes the same activity that was
     * given at call time.
     */
    inner class CloseKeyboardCommand(val activity: FragmentActivity) : ViewCommand<CityView>(
        "closeKeyboard",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.closeKeyboard(activity)
        }
    }

    inner class OpenKeyboardCommand : ViewCommand<CityView>(
        "openKeyboard",
                OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: CityView) {
            mvpView.openKeyboard()
        }
    }
}
