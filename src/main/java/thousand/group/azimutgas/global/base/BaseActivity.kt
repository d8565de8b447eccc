/*
 * Base for screens that are Moxy activities. It fills the layout, hands the launching intent and
 * saved state to subclass hooks, and implements the shared BaseMvpView members with snackbars,
 * toasts, a progress dialog and the input method service. The plain showMessage variants use the
 * view the caller passes in, while the colored success and error snackbars always use the window's
 * content view.
 */
package thousand.group.azimutgas.global.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.MvpAppCompatActivity
import com.google.android.material.snackbar.Snackbar

import thousand.group.azimutgas.global.helpers.ProgressBarHelper
import thousand.group.azimutgascourier.R

/**
 * Sets the layout from layoutRes, then runs initBundle, initView and initController in that order.
 * Success and error messages are snackbars on the content view; the progress dialog is
 * ProgressBarHelper's.
 */
abstract class BaseActivity : MvpAppCompatActivity(), BaseMvpView {

    abstract val layoutRes: Int

    private val progressBarHelper = ProgressBarHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        // The helper needs this activity as its context before any hook can call showProgressBar.
        progressBarHelper.setContext(this)

        // The hooks run after setContentView, so initView can find views from layoutRes.
        // initBundle receives the intent that launched this activity.
        initBundle(intent)
        initView(savedInstanceState)
        initController()
    }

    override fun onDestroy() {
        // A dialog left showing would leak this activity's window.
        progressBarHelper.hideProgress()
        super.onDestroy()
    }

    abstract fun initBundle(intent: Intent)

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initController()

    /**
     * colorRes is a color resource id, which is resolved here to the actual color value the status
     * bar takes.
     */
    fun changeStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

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
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showMessageToast(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showMessageSuccess(message: String) {
        showColoredMessage(message, R.color.colorMountainMeadow)
    }

    override fun showMessageSuccess(message: Int) {
        showColoredMessage(getString(message), R.color.colorMountainMeadow)
    }

    override fun showMessageError(message: String) {
        showColoredMessage(message, R.color.colorRed)
    }

    override fun showMessageError(message: Int) {
        showColoredMessage(getString(message), R.color.colorRed)
    }

    override fun closeKeyboard(activity: FragmentActivity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the focused view's window token. With nothing focused, a new View is created so
        // that the call still has a view to read a token from.
        val focused = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    override fun openKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Only a focused view can receive the keyboard, so with no focus nothing happens.
        // SHOW_IMPLICIT lets the system decline to show it.
        currentFocus?.let { imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
    }

    private fun showColoredMessage(message: String, colorRes: Int) {
        // Returns silently when the content view cannot be found, so the message is dropped
        // instead of the call failing.
        val content = findViewById<View>(android.R.id.content) ?: return
        Snackbar.make(content, message, Snackbar.LENGTH_LONG)
            .setBackgroundTint(ContextCompat.getColor(this, colorRes))
            .show()
    }
}
