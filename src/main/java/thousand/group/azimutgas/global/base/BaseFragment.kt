/*
 * Base for Moxy fragments. It inflates layoutRes, passes the arguments and saved state to the
 * subclass hooks once the view exists, and implements BaseMvpView as BaseActivity does, but
 * through the fragment's context or activity. Members that need a context or activity check for it
 * first, so a call after the fragment is detached shows nothing instead of throwing.
 */
package thousand.group.azimutgas.global.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.MvpAppCompatFragment
import com.google.android.material.snackbar.Snackbar

import thousand.group.azimutgas.global.helpers.ProgressBarHelper
import thousand.group.azimutgascourier.R

/**
 * Inflates layoutRes, then, once the view exists, runs initBundle with the arguments, initView and
 * initController in that order. Messages and the progress dialog behave as in BaseActivity.
 */
abstract class BaseFragment : MvpAppCompatFragment(), BaseMvpView {

    abstract val layoutRes: Int

    private val progressBarHelper = ProgressBarHelper()

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is built on the activity, because a fragment is not a Context.
        progressBarHelper.setContext(requireActivity())

        // arguments is null for a fragment created without a Bundle, so initBundle must accept
        // null.
        initBundle(arguments)
        initView(savedInstanceState)
        initController()
    }

    override fun onDestroyView() {
        // The dialog belongs to the activity's window, so it is dismissed with this fragment's view.
        progressBarHelper.hideProgress()
        super.onDestroyView()
    }

    abstract fun initBundle(arguments: Bundle?)

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initController()

    override fun showProgressBar(show: Boolean) {
        if (show) progressBarHelper.showProgress() else progressBarHelper.hideProgress()
    }

    override fun showMessage(message: Int, v: View) {
        Snackbar.make(v, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showMessage(message: String, views: View) {
        Snackbar.make(views, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showMessageWithAction(message: Int, actionText: Int, views: View, action: () -> Unit) {
        Snackbar.make(views, message, Snackbar.LENGTH_LONG)
            .setAction(actionText) { action() }
            .show()
    }

    override fun showMessageToast(message: String) {
        // context is null once the fragment is detached, and then no toast is shown.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showMessageToast(message: Int) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showMessageSuccess(message: String) {
        showColoredMessage(message, R.color.colorMountainMeadow)
    }

    override fun showMessageSuccess(message: Int) {
        // The id is turned into text through the context first, so a detached fragment skips the
        // message.
        context?.let { showColoredMessage(it.getString(message), R.color.colorMountainMeadow) }
    }

    override fun showMessageError(message: String) {
        showColoredMessage(message, R.color.colorRed)
    }

    override fun showMessageError(message: Int) {
        context?.let { showColoredMessage(it.getString(message), R.color.colorRed) }
    }

    override fun closeKeyboard(activity: FragmentActivity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val focused = activity.currentFocus ?: View(activity)
        // Same focus lookup as in BaseActivity: the activity's focused view supplies the window
        // token, or a newly made View does when nothing has focus.
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    override fun openKeyboard() {
        // Nothing happens when the fragment has no activity or the activity has no focused view.
        activity?.let { activity ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            activity.currentFocus?.let { imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
        }
    }

    /**
     * Shown on the activity's content view, so the message stays up if this fragment is replaced.
     */
    private fun showColoredMessage(message: String, colorRes: Int) {
        // The return inside this let is a non-local return: it leaves showColoredMessage entirely
        // when the content view is missing.
        activity?.let { activity ->
            val content = activity.findViewById<View>(android.R.id.content) ?: return
            Snackbar.make(content, message, Snackbar.LENGTH_LONG)
                .setBackgroundTint(ContextCompat.getColor(activity, colorRes))
                .show()
        }
    }
}
