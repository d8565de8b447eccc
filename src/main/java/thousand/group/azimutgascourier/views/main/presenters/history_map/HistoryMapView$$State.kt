/*
 * Relays the history-map presenter's calls to its views: seven map and address methods first, then
 * the message, progress and keyboard calls also found in HistoryView$$State. Each method is paired
 * with an inner command class of the same name plus Command. Each method queues its command in
 * mViewCommands, calls every view in mViews, then dequeues it. The queue keeps call order, which
 * matters because later map drawing calls build on earlier ones. Commands still queued are applied
 * to the next view that attaches.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_map

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Moxy view state for HistoryMapView. Each call is queued as a command and forwarded to every
 * attached view; with the one-execution strategy a call made while no view is attached waits for
 * the next one and is then dropped.
 */
class `HistoryMapView$$State` : MvpViewState<HistoryMapView>(), HistoryMapView {
    /**
     * Steps as in every method here: queue first so the early return keeps the command, deliver to
     * each attached view, then dequeue. The PolylineOptions object is stored by reference, so
     * points added to it before a queued call is replayed are part of what the view receives.
     */
    override fun drawPolyline(polylineOptions: PolylineOptions) {
        val command = DrawPolylineCommand(polylineOptions)
        mViewCommands.beforeApply(command)

        // With no view attached, the command stays queued; MvpViewState applies it through
        // DrawPolylineCommand.apply when a view attaches.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.drawPolyline(polylineOptions)
        }

        // Dequeued only once all views received the call; a view that throws ends the loop first
        // and leaves the command queued for the next attach.
        mViewCommands.afterApply(command)
    }

    /**
     * Order example: if clearMap, addMarker(a), addMarker(b) and drawPolyline(p) are called while
     * detached, the attaching view receives them in exactly that order. The clear therefore comes
     * before the new drawing, not after it.
     */
    override fun clearMap() {
        val command = ClearMapCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.clearMap()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Every call becomes its own queued command; two addMarker calls with the same MarkerOptions
     * are both delivered, since nothing here removes duplicates.
     */
    override fun addMarker(marker: MarkerOptions) {
        val command = AddMarkerCommand(marker)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.addMarker(marker)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The CameraUpdate arrives ready-made and is passed to every attached view as is.
     */
    override fun addCameraUpdateFactory(update: CameraUpdate) {
        val command = AddCameraUpdateFactoryCommand(update)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.addCameraUpdateFactory(update)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Location and courier addresses go through separate methods and command classes, so a queued
     * setLocationAddress and a queued setCourierAddress are both replayed.
     */
    override fun setLocationAddress(text: String) {
        val command = SetLocationAddressCommand(text)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setLocationAddress(text)
        }

        mViewCommands.afterApply(command)
    }

    override fun setCourierAddress(text: String) {
        val command = SetCourierAddressCommand(text)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setCourierAddress(text)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * latLng and zoom are stored together in one command, so a replay gets the pair from the same
     * call. Two calls made while detached are both replayed, and the second one arrives last.
     */
    override fun zoomToCourierLocation(latLng: LatLng, zoom: Float) {
        val command = ZoomToCourierLocationCommand(latLng, zoom)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.zoomToCourierLocation(latLng, zoom)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Int and String showMessage overloads map to ShowMessageCommand and ShowMessage1Command,
     * because they share one method name.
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
     * The parameter is named views to keep it apart from the loop variable view; every attached
     * view gets the same View.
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
     * The action lambda rides along in the command unchanged; this class never invokes it.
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

    /**
     * The String toast uses ShowMessageToastCommand, the Int toast below ShowMessageToast1Command.
     */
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
     * showProgressBar(true) then showProgressBar(false) made while detached stay as two commands
     * and reach the next view in that order, not merged into the latest value.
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

    /**
     * The success and error overloads below follow the same String/Int split, each with its own
     * command class.
     */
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
     * The FragmentActivity is kept in the command until delivery, so a replay passes the activity
     * given at call time.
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

    /**
     * No arguments; the command only records the call, using the same queue, deliver and dequeue
     * steps.
     */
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
     * apply is the replay path and repeats the direct call above with the stored fields. The
     * strategy class given to ViewCommand tells mViewCommands which strategy adds and removes this
     * command.
     */
    inner class DrawPolylineCommand internal constructor(@JvmField val polylineOptions: PolylineOptions) :
            ViewCommand<HistoryMapView>("drawPolyline", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.drawPolyline(polylineOptions)
        }
    }

    inner class ClearMapCommand internal constructor() :
            ViewCommand<HistoryMapView>("clearMap", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.clearMap()
        }
    }

    inner class AddMarkerCommand internal constructor(@JvmField val marker: MarkerOptions) :
            ViewCommand<HistoryMapView>("addMarker", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.addMarker(marker)
        }
    }

    /**
     * Stores the CameraUpdate object itself; replay hands the same instance to the attaching view.
     */
    inner class AddCameraUpdateFactoryCommand internal constructor(@JvmField val update: CameraUpdate) :
            ViewCommand<HistoryMapView>("addCameraUpdateFactory", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.addCameraUpdateFactory(update)
        }
    }

    inner class SetLocationAddressCommand internal constructor(@JvmField val text: String) :
            ViewCommand<HistoryMapView>("setLocationAddress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.setLocationAddress(text)
        }
    }

    inner class SetCourierAddressCommand internal constructor(@JvmField val text: String) :
            ViewCommand<HistoryMapView>("setCourierAddress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.setCourierAddress(text)
        }
    }

    inner class ZoomToCourierLocationCommand internal constructor(@JvmField val latLng: LatLng, @JvmField val zoom: Float) :
            ViewCommand<HistoryMapView>("zoomToCourierLocation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.zoomToCourierLocation(latLng, zoom)
        }
    }

    /**
     * Shares the tag showMessage with ShowMessage1Command; the one-execution strategy matches
     * commands by object, so both may sit in the queue together.
     */
    inner class ShowMessageCommand internal constructor(@JvmField val message: Int, @JvmField val v: View) :
            ViewCommand<HistoryMapView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessage(message, v)
        }
    }

    inner class ShowMessage1Command internal constructor(@JvmField val message: String, @JvmField val views: View) :
            ViewCommand<HistoryMapView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessage(message, views)
        }
    }

    /**
     * Holds message, actionText, the View and the lambda, so a replay reproduces the full original
     * call.
     */
    inner class ShowMessageWithActionCommand internal constructor(
            @JvmField val message: Int,
            @JvmField val actionText: Int,
            @JvmField val views: View,
            @JvmField val action: () -> Unit
    ) : ViewCommand<HistoryMapView>("showMessageWithAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessageWithAction(message, actionText, views, action)
        }
    }

    inner class ShowMessageToastCommand internal constructor(@JvmField val message: String) :
            ViewCommand<HistoryMapView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessageToast(message)
        }
    }

    /**
     * The 1 suffix marks the Int overload, paired with ShowMessageToastCommand for String under
     * the same tag.
     */
    inner class ShowMessageToast1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<HistoryMapView>("showMessageToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessageToast(message)
        }
    }

    inner class ShowProgressBarCommand internal constructor(@JvmField val show: Boolean) :
            ViewCommand<HistoryMapView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessageSuccessCommand internal constructor(@JvmField val message: String) :
            ViewCommand<HistoryMapView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageSuccess1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<HistoryMapView>("showMessageSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessageSuccess(message)
        }
    }

    inner class ShowMessageErrorCommand internal constructor(@JvmField val message: String) :
            ViewCommand<HistoryMapView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessageError(message)
        }
    }

    /**
     * Int counterpart of ShowMessageErrorCommand; the two are queued independently.
     */
    inner class ShowMessageError1Command internal constructor(@JvmField val message: Int) :
            ViewCommand<HistoryMapView>("showMessageError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.showMessageError(message)
        }
    }

    /**
     * Replays closeKeyboard with the activity captured when the presenter made the call.
     */
    inner class CloseKeyboardCommand internal constructor(@JvmField val activity: FragmentActivity) :
            ViewCommand<HistoryMapView>("closeKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.closeKeyboard(activity)
        }
    }

    /**
     * Like ClearMapCommand, it stores nothing and only repeats the call on the view it is applied
     * to.
     */
    inner class OpenKeyboardCommand internal constructor() :
            ViewCommand<HistoryMapView>("openKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryMapView) {
            view.openKeyboard()
        }
    }
}
