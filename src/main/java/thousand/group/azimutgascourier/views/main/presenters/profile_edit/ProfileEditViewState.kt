/*
 * Sits between ProfileEditPresenter and its views. Each ProfileEditView and BaseMvpView call is
 * wrapped in a command, queued under OneExecutionStateStrategy, and then forwarded to every
 * attached view. beforeApply queues the command first; with no view attached the method returns
 * there, leaving the command queued for Moxy to apply when a view attaches. After forwarding,
 * afterApply lets the strategy drop the command, so each call lands once. The inner classes store
 * each call's arguments and repeat the call in apply.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `ProfileEditView$$State` : MvpViewState<ProfileEditView>(), ProfileEditView {
    /**
     * Every method here follows the same order: queue, stop if no view, forward to each view in
     * mViews, then afterApply. Keep beforeApply first, or a call made while detached would be
     * lost.
     */
    override fun showEmailLayout(show: Boolean) {
        val command = ShowEmailLayoutCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showEmailLayout(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMainLayout(show: Boolean) {
        val command = ShowMainLayoutCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMainLayout(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A goBack issued while no view is attached stays queued and runs when a view attaches, so the
     * screen still closes after a save that finished while detached.
     */
    override fun goBack() {
        val command = GoBackCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.goBack()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries the same uri loadPhoto was given, so a view attaching later still receives the
     * picture.
     */
    override fun setAvatar(bitmapUri: Uri) {
        val command = SetAvatarCommand(bitmapUri)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.setAvatar(bitmapUri)
        }
        mViewCommands.afterApply(command)
    }

    override fun openSettings(intent: Intent) {
        val command = OpenSettingsCommand(intent)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.openSettings(intent)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This method and those below mirror BaseMvpView calls. Each Int and String overload has its
     * own command class, but the pair share one tag string.
     */
    override fun showMessage(message: Int, view: View) {
        val command = ShowMessageCommand(message, view)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessage(message, view)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(message: String, view: View) {
        val command = ShowMessage1Command(message, view)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessage(message, view)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored in the command unchanged, so a view that attaches later gets the
     * same callback.
     */
    override fun showMessageWithAction(message: Int, actionText: Int, view: View, action: () -> Unit) {
        val command = ShowMessageWithActionCommand(message, actionText, view, action)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessageWithAction(message, actionText, view, action)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessageToast(message: String) {
        val command = ShowMessageToastCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessageToast(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessageToast(message: Int) {
        val command = ShowMessageToast1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessageToast(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The presenter sends true and then false around each request. If both arrive while detached,
     * both stay queued and run in that order on attach.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showProgressBar(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessageSuccess(message: String) {
        val command = ShowMessageSuccessCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessageSuccess(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessageSuccess(message: Int) {
        val command = ShowMessageSuccess1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessageSuccess(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessageError(message: String) {
        val command = ShowMessageErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessageError(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int overload takes a string resource id, such as the presenter's missing-connection
     * message.
     */
    override fun showMessageError(message: Int) {
        val command = ShowMessageError1Command(message)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.showMessageError(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The activity reference stays in the queued command until a view applies it.
     */
    override fun closeKeyboard(activity: FragmentActivity) {
        val command = CloseKeyboardCommand(activity)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.closeKeyboard(activity)
        }
        mViewCommands.afterApply(command)
    }

    override fun openKeyboard() {
        val command = OpenKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in mViews) {
            v.openKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command keeps the arguments of one call, and apply repeats that call on the given view.
     * The first constructor argument is the tag Moxy records for it.
     */
    inner class SetAvatarCommand(val bitmapUri: Uri) : ViewCommand<ProfileEditView>("setAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.setAvatar(bitmapUri)
        }
    }

    inner class OpenSettingsCommand(val intent: Intent) : ViewCommand<ProfileEditView>("openSettings", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.openSettings(intent)
        }
    }

    /**
     * The View is stored as views so that apply's view parameter, the ProfileEditView, does not
     * shadow it.
     */
    inner class ShowMessageWithActionCommand(val message: Int, val actionText: Int, val views: View, val action: () -> Unit) : ViewCommand<ProfileEditView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessageWithAction(message, actionText, views, action)
        }
    }

    inner class ShowMessageCommand(val message: Int, val views: View) : ViewCommand<ProfileEditView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessage(message, views)
        }
    }

    /**
     * Shares the showMessage tag with ShowMessageCommand; only the class and the argument type
     * differ.
     */
    inner class ShowMessage1Command(val message: String, val views: View) : ViewCommand<ProfileEditView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessage(message, views)
        }
    }

    inner class ShowMessageToastCommand(val message: String) : ViewCommand<ProfileEditView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessageToast(message)
        }
    }

    inner class ShowMessageToast1Command(val message: Int) : ViewCommand<ProfileEditView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessageToast(message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<ProfileEditView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessageSuccessCommand(val message: String) : ViewCommand<ProfileEditView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageSuccess1Command(val message: Int) : ViewCommand<ProfileEditView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageErrorCommand(val message: String) : ViewCommand<ProfileEditView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessageError(message)
        }
    }

    /**
     * Int counterpart of ShowMessageErrorCommand. The tag is identical, so only the class tells
     * the two apart.
     */
    inner class ShowMessageError1Command(val message: Int) : ViewCommand<ProfileEditView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMessageError(message)
        }
    }

    inner class CloseKeyboardCommand(val activity: FragmentActivity) : ViewCommand<ProfileEditView>("closeKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.closeKeyboard(activity)
        }
    }

    /**
     * Has no arguments, so every queued instance applies the same call.
     */
    inner class OpenKeyboardCommand : ViewCommand<ProfileEditView>("openKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.openKeyboard()
        }
    }

    inner class ShowMainLayoutCommand(val show: Boolean) : ViewCommand<ProfileEditView>("showMainLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showMainLayout(show)
        }
    }

    /**
     * The flag comes from setViewVisiblityParams, which always sends the opposite value to
     * showMainLayout.
     */
    inner class ShowEmailLayoutCommand(val show: Boolean) : ViewCommand<ProfileEditView>("showEmailLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showEmailLayout(show)
        }
    }


    /**
     * Holds nothing, but each call queues its own instance, so two goBack calls made while
     * detached both run on attach.
     */
    inner class GoBackCommand() : ViewCommand<ProfileEditView>("goBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.goBack()
        }
    }
}
