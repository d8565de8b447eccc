/*
 * Relays presenter calls to every attached ProfileView and holds them for views that are not
 * attached yet. Each method builds a command holding its arguments, passes it to
 * mViewCommands.beforeApply, calls the same method on each attached view, then calls afterApply.
 * Under Moxy's OneExecutionStateStrategy, beforeApply appends the command to the queue and
 * afterApply removes it. So a call made while no view is attached stays queued and is later
 * replayed once, through the command's apply, to the next view that attaches. Queued commands keep
 * their arguments and are replayed in call order.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile

import android.view.View
import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

// Commands are only marked as applied when at least one view is attached
class `ProfileView$$State` : MvpViewState<ProfileView>(), ProfileView {

    /**
     * Example: showSwipe(true) called while the screen is detached stays queued; the next view to
     * attach receives showSwipe(true) once, the command is dropped, and a later reattach does not
     * repeat it.
     */
    override fun showSwipe(show: Boolean) {
        val showSwipeCommand = ShowSwipeCommand(show)
        // Must run before the loop: the strategy needs this instance in the queue so afterApply
        // can find and remove the same object.
        mViewCommands.beforeApply(showSwipeCommand)
        // hasNotView is true when the view list is null or empty; in that case both the loop and
        // the removal are skipped.
        if (!hasNotView()) {
            // With two views attached, both receive the call in list order and the command is
            // removed once afterwards.
            for (view in mViews) {
                view.showSwipe(show)
            }
            mViewCommands.afterApply(showSwipeCommand)
        }
    }

    /**
     * Stores the flag so replay delivers the value from the original call, not whatever the
     * presenter holds at replay time.
     */
    inner class ShowSwipeCommand internal constructor(val show: Boolean) :
        ViewCommand<ProfileView>("showSwipe", OneExecutionStateStrategy::class.java) {
        /**
         * Runs during replay to a newly attached view and makes the same single call that the live
         * loop makes.
         */
        override fun apply(view: ProfileView) {
            view.showSwipe(show)
        }
    }

    /**
     * If showEmptyView(true) and then showEmptyView(false) are called while detached, both
     * commands are queued and the new view receives true then false, ending hidden.
     */
    override fun showEmptyView(show: Boolean) {
        val showEmptyViewCommand = ShowEmptyViewCommand(show)
        mViewCommands.beforeApply(showEmptyViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showEmptyView(show)
            }
            mViewCommands.afterApply(showEmptyViewCommand)
        }
    }

    inner class ShowEmptyViewCommand internal constructor(val show: Boolean) :
        ViewCommand<ProfileView>("showEmptyView", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showEmptyView(show)
        }
    }

    /**
     * An empty-text call that arrives before any view exists is still delivered once, to the first
     * view that attaches.
     */
    override fun showEmptyText(show: Boolean) {
        val showEmptyTextCommand = ShowEmptyTextCommand(show)
        mViewCommands.beforeApply(showEmptyTextCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showEmptyText(show)
            }
            mViewCommands.afterApply(showEmptyTextCommand)
        }
    }

    inner class ShowEmptyTextCommand internal constructor(val show: Boolean) :
        ViewCommand<ProfileView>("showEmptyText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showEmptyText(show)
        }
    }

    /**
     * title is an Int that this class passes through unchanged and never interprets.
     */
    override fun setTitle(title: Int) {
        val setTitleCommand = SetTitleCommand(title)
        mViewCommands.beforeApply(setTitleCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setTitle(title)
            }
            mViewCommands.afterApply(setTitleCommand)
        }
    }

    inner class SetTitleCommand internal constructor(val title: Int) :
        ViewCommand<ProfileView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setTitle(title)
        }
    }


    /**
     * The avatar, name and phone setters carry their text exactly as given; an empty string is
     * queued and delivered like any other value.
     */
    override fun setAvatar(text: String) {
        val setAvatarCommand = SetAvatarCommand(text)
        mViewCommands.beforeApply(setAvatarCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setAvatar(text)
            }
            mViewCommands.afterApply(setAvatarCommand)
        }
    }

    inner class SetAvatarCommand internal constructor(val text: String) :
        ViewCommand<ProfileView>("setAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setAvatar(text)
        }
    }

    override fun setName(text: String) {
        val setNameCommand = SetNameCommand(text)
        mViewCommands.beforeApply(setNameCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setName(text)
            }
            mViewCommands.afterApply(setNameCommand)
        }
    }

    inner class SetNameCommand internal constructor(val text: String) :
        ViewCommand<ProfileView>("setName", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setName(text)
        }
    }

    override fun setPhone(text: String) {
        val setPhoneCommand = SetPhoneCommand(text)
        mViewCommands.beforeApply(setPhoneCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setPhone(text)
            }
            mViewCommands.afterApply(setPhoneCommand)
        }
    }

    inner class SetPhoneCommand internal constructor(val text: String) :
        ViewCommand<ProfileView>("setPhone", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setPhone(text)
        }
    }

    /**
     * Unlike the other field setters, the language text is an Int, so SetLangTextCommand stores an
     * Int.
     */
    override fun setLangText(text: Int) {
        val setLangTextCommand = SetLangTextCommand(text)
        mViewCommands.beforeApply(setLangTextCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setLangText(text)
            }
            mViewCommands.afterApply(setLangTextCommand)
        }
    }

    inner class SetLangTextCommand internal constructor(val text: Int) :
        ViewCommand<ProfileView>("setLangText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setLangText(text)
        }
    }

    /**
     * The push and audio flags use separate command classes; each call is queued as its own
     * command in call order, so a push call never replaces an audio call.
     */
    override fun setPush(mode: Boolean) {
        val setPushCommand = SetPushCommand(mode)
        mViewCommands.beforeApply(setPushCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setPush(mode)
            }
            mViewCommands.afterApply(setPushCommand)
        }
    }

    inner class SetPushCommand internal constructor(val mode: Boolean) :
        ViewCommand<ProfileView>("setPush", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setPush(mode)
        }
    }

    override fun setAudio(mode: Boolean) {
        val setAudioCommand = SetAudioCommand(mode)
        mViewCommands.beforeApply(setAudioCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setAudio(mode)
            }
            mViewCommands.afterApply(setAudioCommand)
        }
    }

    inner class SetAudioCommand internal constructor(val mode: Boolean) :
        ViewCommand<ProfileView>("setAudio", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setAudio(mode)
        }
    }

    /**
     * The comment count already arrives as text; no number formatting happens here.
     */
    override fun setCommentCount(text: String) {
        val setCommentCountCommand = SetCommentCountCommand(text)
        mViewCommands.beforeApply(setCommentCountCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setCommentCount(text)
            }
            mViewCommands.afterApply(setCommentCountCommand)
        }
    }

    inner class SetCommentCountCommand internal constructor(val text: String) :
        ViewCommand<ProfileView>("setCommentCount", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setCommentCount(text)
        }
    }

    /**
     * The IIN text is stored in SetIINCommand and passed on verbatim at replay.
     */
    override fun setIIN(text: String) {
        val setIINCommand = SetIINCommand(text)
        mViewCommands.beforeApply(setIINCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setIIN(text)
            }
            mViewCommands.afterApply(setIINCommand)
        }
    }

    inner class SetIINCommand internal constructor(val text: String) :
        ViewCommand<ProfileView>("setIIN", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setIIN(text)
        }
    }

    /**
     * T is inferred at each call site, and SetEmailCommand keeps the value under that same T, so
     * apply calls the generic setEmail with the original object, null included when T is nullable.
     */
    override fun <T> setEmail(text: T) {
        val setEmailCommand = SetEmailCommand(text)
        mViewCommands.beforeApply(setEmailCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setEmail(text)
            }
            mViewCommands.afterApply(setEmailCommand)
        }
    }

    /**
     * The type parameter sits on the command class because the value must be stored as a typed
     * field until replay.
     */
    inner class SetEmailCommand<T> internal constructor(val text: T) :
        ViewCommand<ProfileView>("setEmail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setEmail(text)
        }
    }

    override fun setCity(text: String) {
        val setCityCommand = SetCityCommand(text)
        mViewCommands.beforeApply(setCityCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setCity(text)
            }
            mViewCommands.afterApply(setCityCommand)
        }
    }

    inner class SetCityCommand internal constructor(val text: String) :
        ViewCommand<ProfileView>("setCity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setCity(text)
        }
    }

    /**
     * Both id and mode are captured, so a request made while detached opens the edit screen with
     * the same pair, for example (5, 1), on the next attach.
     */
    override fun openProfileEditFragment(id: Int, mode: Int) {
        val openProfileEditFragmentCommand = OpenProfileEditFragmentCommand(id, mode)
        mViewCommands.beforeApply(openProfileEditFragmentCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.openProfileEditFragment(id, mode)
            }
            mViewCommands.afterApply(openProfileEditFragmentCommand)
        }
    }

    /**
     * apply passes id before mode, in the same order as the interface method.
     */
    inner class OpenProfileEditFragmentCommand internal constructor(val id: Int, val mode: Int) :
        ViewCommand<ProfileView>("openProfileEditFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.openProfileEditFragment(id, mode)
        }
    }

    /**
     * Navigation calls carry no arguments, so their commands hold no state. Each call still queues
     * a separate instance, so two calls made while detached open the screen twice on attach.
     */
    override fun openCommentFragment() {
        val openCommentFragmentCommand = OpenCommentFragmentCommand()
        mViewCommands.beforeApply(openCommentFragmentCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.openCommentFragment()
            }
            mViewCommands.afterApply(openCommentFragmentCommand)
        }
    }

    inner class OpenCommentFragmentCommand internal constructor() :
        ViewCommand<ProfileView>("openCommentFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.openCommentFragment()
        }
    }

    override fun openCityFragment() {
        val openCityFragmentCommand = OpenCityFragmentCommand()
        mViewCommands.beforeApply(openCityFragmentCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.openCityFragment()
            }
            mViewCommands.afterApply(openCityFragmentCommand)
        }
    }

    inner class OpenCityFragmentCommand internal constructor() :
        ViewCommand<ProfileView>("openCityFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.openCityFragment()
        }
    }

    /**
     * Once the command has been delivered to any attached view it is removed, so a later reattach
     * does not open the language screen again.
     */
    override fun openLangFragment() {
        val openLangFragmentCommand = OpenLangFragmentCommand()
        mViewCommands.beforeApply(openLangFragmentCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.openLangFragment()
            }
            mViewCommands.afterApply(openLangFragmentCommand)
        }
    }

    inner class OpenLangFragmentCommand internal constructor() :
        ViewCommand<ProfileView>("openLangFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.openLangFragment()
        }
    }

    /**
     * A dialog requested with no view attached appears when a view next attaches, not at the
     * moment of the call.
     */
    override fun showExitDialog() {
        val showExitDialogCommand = ShowExitDialogCommand()
        mViewCommands.beforeApply(showExitDialogCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showExitDialog()
            }
            mViewCommands.afterApply(showExitDialogCommand)
        }
    }

    inner class ShowExitDialogCommand internal constructor() :
        ViewCommand<ProfileView>("showExitDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showExitDialog()
        }
    }

    override fun openAuthActivity() {
        val openAuthActivityCommand = OpenAuthActivityCommand()
        mViewCommands.beforeApply(openAuthActivityCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.openAuthActivity()
            }
            mViewCommands.afterApply(openAuthActivityCommand)
        }
    }

    inner class OpenAuthActivityCommand internal constructor() :
        ViewCommand<ProfileView>("openAuthActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.openAuthActivity()
        }
    }

    /**
     * Overloads inherited from BaseMvpView follow the same queue-and-deliver path; this one takes
     * an Int message and an anchor View.
     */
    override fun showMessage(message: Int, anchorView: View) {
        val showMessageCommand = ShowMessageCommand(message, anchorView)
        mViewCommands.beforeApply(showMessageCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessage(message, anchorView)
            }
            mViewCommands.afterApply(showMessageCommand)
        }
    }

    /**
     * The anchor is stored in a field named views to keep it apart from the apply parameter view,
     * which is the screen receiving the call. The anchor stays referenced until the command is
     * applied and removed.
     */
    inner class ShowMessageCommand internal constructor(val message: Int, val views: View) :
        ViewCommand<ProfileView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessage(message, views)
        }
    }


    /**
     * The String overload needs its own class, ShowMessage1Command, because ShowMessageCommand
     * already stores an Int; both pass the tag showMessage.
     */
    override fun showMessage(message: String, anchorView: View) {
        val showMessageCommand = ShowMessage1Command(message, anchorView)
        mViewCommands.beforeApply(showMessageCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessage(message, anchorView)
            }
            mViewCommands.afterApply(showMessageCommand)
        }
    }

    inner class ShowMessage1Command internal constructor(val message: String, val views: View) :
        ViewCommand<ProfileView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessage(message, views)
        }
    }

    /**
     * The action lambda is stored without being called; only the view decides when to invoke it,
     * whether in the live loop or at replay.
     */
    override fun showMessageWithAction(message: Int, actionText: Int, views: View, action: () -> Unit) {
        val showMessageWithActionCommand = ShowMessageWithActionCommand(message, actionText, views, action)
        mViewCommands.beforeApply(showMessageWithActionCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessageWithAction(message, actionText, views, action)
            }
            mViewCommands.afterApply(showMessageWithActionCommand)
        }
    }

    /**
     * Holds all four values so that replay reproduces the full call, including the same lambda
     * instance.
     */
    inner class ShowMessageWithActionCommand internal constructor(
        val message: Int,
        val actionText: Int,
        val views: View,
        val action: () -> Unit
    ) :
        ViewCommand<ProfileView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessageWithAction(message, actionText, views, action)
        }
    }

    /**
     * The toast overloads split the same way: String here, and Int in ShowMessageToast1Command.
     */
    override fun showMessageToast(message: String) {
        val showMessageToastCommand = ShowMessageToastCommand(message)
        mViewCommands.beforeApply(showMessageToastCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessageToast(message)
            }
            mViewCommands.afterApply(showMessageToastCommand)
        }
    }

    inner class ShowMessageToastCommand internal constructor(val message: String) :
        ViewCommand<ProfileView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessageToast(message)
        }
    }

    override fun showMessageToast(message: Int) {
        val showMessageToastCommand = ShowMessageToast1Command(message)
        mViewCommands.beforeApply(showMessageToastCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessageToast(message)
            }
            mViewCommands.afterApply(showMessageToastCommand)
        }
    }

    inner class ShowMessageToast1Command internal constructor(val message: Int) :
        ViewCommand<ProfileView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessageToast(message)
        }
    }

    /**
     * Example: showProgressBar(true) then showProgressBar(false) before any attach makes the new
     * view show and then hide the bar, because both commands replay in order.
     */
    override fun showProgressBar(show: Boolean) {
        val showProgressBarCommand = ShowProgressBarCommand(show)
        mViewCommands.beforeApply(showProgressBarCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showProgressBar(show)
            }
            mViewCommands.afterApply(showProgressBarCommand)
        }
    }

    inner class ShowProgressBarCommand internal constructor(val show: Boolean) :
        ViewCommand<ProfileView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showProgressBar(show)
        }
    }

    /**
     * Success and error messages each have String and Int forms with separate command classes, but
     * each pair shares one tag.
     */
    override fun showMessageSuccess(message: String) {
        val showMessageSuccessCommand = ShowMessageSuccessCommand(message)
        mViewCommands.beforeApply(showMessageSuccessCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessageSuccess(message)
            }
            mViewCommands.afterApply(showMessageSuccessCommand)
        }
    }

    inner class ShowMessageSuccessCommand internal constructor(val message: String) :
        ViewCommand<ProfileView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessageSuccess(message)
        }
    }

    override fun showMessageSuccess(message: Int) {
        val showMessageSuccessCommand = ShowMessageSuccess1Command(message)
        mViewCommands.beforeApply(showMessageSuccessCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessageSuccess(message)
            }
            mViewCommands.afterApply(showMessageSuccessCommand)
        }
    }

    inner class ShowMessageSuccess1Command internal constructor(val message: Int) :
        ViewCommand<ProfileView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessageSuccess(message)
        }
    }

    override fun showMessageError(message: String) {
        val showMessageErrorCommand = ShowMessageErrorCommand(message)
        mViewCommands.beforeApply(showMessageErrorCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessageError(message)
            }
            mViewCommands.afterApply(showMessageErrorCommand)
        }
    }

    inner class ShowMessageErrorCommand internal constructor(val message: String) :
        ViewCommand<ProfileView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessageError(message)
        }
    }

    /**
     * The Int error form uses ShowMessageError1Command, so queued String and Int errors stay
     * distinct commands in the queue.
     */
    override fun showMessageError(message: Int) {
        val showMessageErrorCommand = ShowMessageError1Command(message)
        mViewCommands.beforeApply(showMessageErrorCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMessageError(message)
            }
            mViewCommands.afterApply(showMessageErrorCommand)
        }
    }

    inner class ShowMessageError1Command internal constructor(val message: Int) :
        ViewCommand<ProfileView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMessageError(message)
        }
    }

    /**
     * The FragmentActivity is kept in the command, and replay hands that stored activity to the
     * view rather than one looked up at replay time.
     */
    override fun closeKeyboard(activity: FragmentActivity) {
        val closeKeyboardCommand = CloseKeyboardCommand(activity)
        mViewCommands.beforeApply(closeKeyboardCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.closeKeyboard(activity)
            }
            mViewCommands.afterApply(closeKeyboardCommand)
        }
    }

    inner class CloseKeyboardCommand internal constructor(val activity: FragmentActivity) :
        ViewCommand<ProfileView>("closeKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.closeKeyboard(activity)
        }
    }

    /**
     * openKeyboard takes no arguments, so, like the navigation commands, each call queues its own
     * stateless instance.
     */
    override fun openKeyboard() {
        val openKeyboardCommand = OpenKeyboardCommand()
        mViewCommands.beforeApply(openKeyboardCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.openKeyboard()
            }
            mViewCommands.afterApply(openKeyboardCommand)
        }
    }

    /**
     * Every command here uses OneExecutionStateStrategy, matching the strategy declared on
     * ProfileView.
     */
    inner class OpenKeyboardCommand internal constructor() :
        ViewCommand<ProfileView>("openKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.openKeyboard()
        }
    }
}
