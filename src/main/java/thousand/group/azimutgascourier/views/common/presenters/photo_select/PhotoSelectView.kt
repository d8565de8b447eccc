/*
 * Declares the calls a photo-select presenter makes on its screen; the interface-level
 * one-execution strategy makes each call reach an attached view once, waiting in a queue until one
 * attaches.
 */
package thousand.group.azimutgascourier.views.common.presenters.photo_select

import android.net.Uri

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface PhotoSelectView : MvpView {
    fun showDeleteButton(show: Boolean)

    fun openGallery()

    fun openCamera(uri: Uri)

    fun sendPhoto(uri: Uri)

    fun showMessageToast(message: Int)
}
