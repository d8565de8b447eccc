/*
 * Shows a blocking progress dialog inflated from a layout and removes it on request. setContext
 * must come before showProgress, which first dismisses any existing dialog so at most one is held;
 * hideProgress dismisses it and drops the reference.
 */
package thousand.group.azimutgas.global.helpers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import thousand.group.atlas.global.utils.helpers.ExecHelper
import thousand.group.azimutgascourier.R

class ProgressBarHelper {
    /**
     * Null until setContext is called, and createDialog does nothing while it stays null.
     */
    private var context: Context? = null
    private var progressDialog: AlertDialog? = null

    internal fun setContext(context: Context) {
        this.context = context
    }

    internal fun showProgress() {
        ExecHelper().execute {
            clearDialog()
            createDialog()
        }
    }

    internal fun hideProgress() {
        clearDialog()
    }

    private fun createDialog() {
        context?.let { ctx ->
            val dialogBuilder = AlertDialog.Builder(ctx)
            dialogBuilder.setView(LayoutInflater.from(ctx).inflate(R.layout.layout_dialog_on_progress, null, false))
            progressDialog = dialogBuilder.create()
            progressDialog?.let { dialog ->
                dialog.setCancelable(false)
                dialog.show()
            }
            progressDialog?.let { dialog ->
                dialog.window?.let {
                    // Sized after show() to a square of the _60sdp dimension, with a transparent
                    // background so only the inflated layout shows.
                    val size = it.context.resources.getDimension(R.dimen._60sdp).toInt()
                    it.setLayout(size, size)
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
        }
    }

    private fun clearDialog() {
        progressDialog?.let { dialog ->
            dialog.dismiss()
            // Cleared so a second hide does nothing.
            progressDialog = null
        }
    }
}
