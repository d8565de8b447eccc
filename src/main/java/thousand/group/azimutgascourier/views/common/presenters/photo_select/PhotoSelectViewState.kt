/*
 * Sits between the photo-select presenter and its views, turning each of the five PhotoSelectView
 * calls into a command object. Every method queues its command first and returns early with it
 * still queued when no view is attached. Otherwise it calls each view directly and then dequeues
 * the command. The inner command classes keep the arguments for a later replay.
 */
package thousand.group.azimutgascourier.views.common.presenters.photo_select

import android.net.Uri

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Moxy view state for PhotoSelectView. Each call is recorded in mViewCommands and forwarded to
 * every attached view, so a command issued while no view is attached is delivered when one
 * attaches.
 */
class `PhotoSelectView$$State` : MvpViewState<PhotoSelectView>(), PhotoSelectView {
    override fun showDeleteButton(show: Boolean) {
        val command = ShowDeleteButtonCommand(show)
        // Queuing has to happen before the view check; if the two were swapped, a call made with
        // no view attached would be dropped instead of kept.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, which is the step that would remove the command, so it
        // stays queued until the next attach.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDeleteButton(show)
        }

        // Removal happens only after every attached view got the call; a view that throws stops
        // the loop first and leaves the command queued.
        mViewCommands.afterApply(command)
    }

    override fun openGallery() {
        val command = OpenGalleryCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openGallery()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Uri is stored in the command as given, so a replayed openCamera receives the Uri from
     * the original call, not a newer one.
     */
    override fun openCamera(uri: Uri) {
        val command = OpenCameraCommand(uri)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openCamera(uri)
        }

        mViewCommands.afterApply(command)
    }

    override fun sendPhoto(uri: Uri) {
        val command = SendPhotoCommand(uri)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.sendPhoto(uri)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * message is an Int handed to each view unchanged; resolving it is left to the view.
     */
    override fun showMessageToast(message: Int) {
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

    /**
     * apply is the replay path: it repeats the direct call with the stored field when a queued
     * command reaches a newly attached view.
     */
    inner class ShowDeleteButtonCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<PhotoSelectView>("showDeleteButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoSelectView) {
            view.showDeleteButton(show)
        }
    }

    inner class OpenGalleryCommand internal constructor() :
            ViewCommand<PhotoSelectView>("openGallery", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoSelectView) {
            view.openGallery()
        }
    }

    inner class OpenCameraCommand internal constructor(@JvmField val uri: Uri) :
            ViewCommand<PhotoSelectView>("openCamera", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoSelectView) {
            view.openCamera(uri)
        }
    }

    inner class SendPhotoCommand internal constructor(@JvmField val uri: Uri) :
            ViewCommand<PhotoSelectView>("sendPhoto", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoSelectView) {
            view.sendPhoto(uri)
        }
    }

    inner class ShowMessageToastCommand internal constructor(@JvmField val message: Int) :
            ViewCommand<PhotoSelectView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoSelectView) {
            view.showMessageToast(message)
        }
    }
}
