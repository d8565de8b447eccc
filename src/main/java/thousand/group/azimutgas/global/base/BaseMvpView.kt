/*
 * Declares the display calls presenters can make on any screen. Both BaseActivity and BaseFragment
 * implement every one of them.
 */
package thousand.group.azimutgas.global.base

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.MvpView

/**
 * Members every screen shares: progress dialog, snackbar and toast messages, keyboard control.
 */
interface BaseMvpView : MvpView {
    fun showProgressBar(show: Boolean)

    fun showMessage(message: Int, v: View)

    fun showMessage(message: String, views: View)

    /**
     * action runs when the snackbar's action button, labelled with actionText, is tapped.
     */
    fun showMessageWithAction(message: Int, actionText: Int, views: View, action: () -> Unit)

    fun showMessageToast(message: String)

    fun showMessageToast(message: Int)

    fun showMessageSuccess(message: String)

    fun showMessageSuccess(message: Int)

    fun showMessageError(message: String)

    fun showMessageError(message: Int)

    /**
     * The caller passes the activity whose focused view supplies the window from which the
     * keyboard is hidden.
     */
    fun closeKeyboard(activity: FragmentActivity)

    fun openKeyboard()
}
