/*
 * Records every call made on HistoryDetailView as a ViewCommand object, and either forwards it at
 * once to the attached views or holds it until a view attaches. Each override follows the same
 * steps: build the command from its arguments, pass it to mViewCommands.beforeApply, return early
 * if hasNotView() reports no attached view, otherwise call the same method on each view in mViews
 * and then call afterApply. The inner command classes keep the arguments and, through apply,
 * repeat the call on a view that attaches later. Every command here uses
 * OneExecutionStateStrategy, so under Moxy's rules beforeApply queues the command and afterApply
 * removes it once it has been delivered.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_detail

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import thousand.group.azimutgascourier.model.global.simple.Basket
import thousand.group.azimutgascourier.model.global.simple.OrderDetail

// Moxy looks this class up by the name "<View>$$State"
class `HistoryDetailView$$State`: MvpViewState<HistoryDetailView>(), HistoryDetailView{
    /**
     * The order of steps matters. beforeApply runs before the view check, so a call made while no
     * view is attached is still stored. For example, showEmptyLayout(true) with no view waits in
     * the queue and reaches the next view that attaches.
     */
    override fun showEmptyLayout(show: Boolean) {
        val viewCommand = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(viewCommand)

        // The early return skips afterApply. That is what leaves the command queued to be
        // replayed, instead of being dropped.
        if (hasNotView())
            return

        // Every attached view gets the same call with the same argument, in mViews order. With two
        // views attached, both receive the same show value.
        mViews.forEach { it.showEmptyLayout(show) }

        // afterApply runs only after delivery. Under OneExecutionStateStrategy it removes this
        // command, so a view that attaches afterwards does not receive showEmptyLayout again.
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The flow is the same as showEmptyLayout: queue, deliver if a view is attached, then remove.
     * Only the command class and forwarded method differ.
     */
    override fun showEmptyText(show: Boolean) {
        val viewCommand = ShowEmptyTextCommand(show)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showEmptyText(show) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showSwipe(show: Boolean) {
        val viewCommand = ShowSwipeCommand(show)
        mViewCommands.beforeApply(viewCommand)

        // When no view is attached, ShowSwipeCommand stays queued with its show value. Two calls
        // made while detached, true then false, queue two commands that replay in call order.
        if (hasNotView())
            return

        mViews.forEach { it.showSwipe(show) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The nullable text is stored in SetTitleCommand exactly as given. A null title is queued and
     * forwarded unchanged, with no default put in its place.
     */
    override fun setTitle(text: String?) {
        val viewCommand = SetTitleCommand(text)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setTitle(text) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun setStatusText(text: String?) {
        val viewCommand = SetStatusTextCommand(text)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setStatusText(text) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * color is an Int passed through untouched. What the number means is decided by the receiving
     * view, not here.
     */
    override fun setStatusColor(color: Int) {
        val viewCommand = SetStatusColorCommand(color)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setStatusColor(color) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun setAddressText(text: String?) {
        val viewCommand = SetAddressTextCommand(text)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setAddressText(text) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * SetPaymentStatusCommand keeps the nullable text, the same way as the other status and
     * address setters.
     */
    override fun setPaymentStatus(text: String?) {
        val viewCommand = SetPaymentStatusCommand(text)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setPaymentStatus(text) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Unlike the other text setters, text here is a non-null String, matching the interface.
     * SetPaymentSumCommand's field is non-null too.
     */
    override fun setPaymentSum(text: String) {
        val viewCommand = SetPaymentSumCommand(text)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setPaymentSum(text) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * setAdapter takes no argument, so each call creates a fresh SetAdapterCommand. Two calls made
     * while detached queue two commands, and both are replayed.
     */
    override fun setAdapter() {
        val viewCommand = SetAdapterCommand()
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setAdapter() }

        mViewCommands.afterApply(viewCommand)
    }

    override fun setList(list: List<Basket>) {
        // The list reference is stored in the command, not copied. Changes made to that list
        // before a queued command replays are seen by the view.
        val viewCommand = SetListCommand(list)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setList(list) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * spaceDimen is forwarded as given. Resolving it to a size is left to the view.
     */
    override fun setDecor(spaceDimen: Int) {
        val viewCommand = SetDecorCommand(spaceDimen)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.setDecor(spaceDimen) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Navigation goes through the same queue. If no view is attached, openMapFragment(model) runs
     * on the next view that attaches, and it runs once only.
     */
    override fun openMapFragment(model: OrderDetail) {
        val viewCommand = OpenMapFragmentCommand(model)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.openMapFragment(model) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * GoBackCommand carries no data. A goBack issued while detached is replayed once on the next
     * attached view, then removed.
     */
    override fun goBack() {
        val viewCommand = GoBackCommand()
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.goBack() }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The Uri is held as is and handed to the view's openCallIntent. No checking or building of
     * the Uri happens here.
     */
    override fun openCallIntent(uri: Uri) {
        val viewCommand = OpenCallIntentCommand(uri)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.openCallIntent(uri) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showBottomMenu(show: Boolean) {
        val viewCommand = ShowBottomMenuCommand(show)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showBottomMenu(show) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showMapCard(show: Boolean) {
        val viewCommand = ShowMapCardCommand(show)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMapCard(show) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showAcceptBtn(show: Boolean) {
        val viewCommand = ShowAcceptBtnCommand(show)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showAcceptBtn(show) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The Int and String overloads of showMessage use separate classes, ShowMessageCommand and
     * ShowMessage1Command, but share the tag "showMessage". Under OneExecutionStateStrategy the
     * tag does not merge them, so both stay queued if sent while detached.
     */
    override fun showMessage(message: Int, anchorView: View) {
        val viewCommand = ShowMessageCommand(message, anchorView)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessage(message, anchorView) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showMessage(message: String, anchorView: View) {
        val viewCommand = ShowMessage1Command(message, anchorView)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessage(message, anchorView) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The action lambda and anchorView are kept inside the command. A queued command holds both
     * until it is delivered, and the same lambda instance reaches the view.
     */
    override fun showMessageWithAction(
        message: Int,
        actionText: Int,
        anchorView: View,
        action: () -> Unit
    ) {
        val viewCommand = ShowMessageWithActionCommand(message, actionText, anchorView, action)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessageWithAction(message, actionText, anchorView, action) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The String and Int overloads of showMessageToast map to ShowMessageToastCommand and
     * ShowMessageToast1Command. Overloads sharing one name each need their own class.
     */
    override fun showMessageToast(text: String) {
        val viewCommand = ShowMessageToastCommand(text)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessageToast(text) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showMessageToast(message: Int) {
        val viewCommand = ShowMessageToast1Command(message)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessageToast(message) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showProgressBar(show: Boolean) {
        val viewCommand = ShowProgressBarCommand(show)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showProgressBar(show) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showMessageSuccess(message: String) {
        val viewCommand = ShowMessageSuccessCommand(message)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessageSuccess(message) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The Int overload of showMessageSuccess uses ShowMessageSuccess1Command. The "1" suffix is
     * the only thing that separates it from the String form.
     */
    override fun showMessageSuccess(message: Int) {
        val viewCommand = ShowMessageSuccess1Command(message)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessageSuccess(message) }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showMessageError(message: String) {
        val viewCommand = ShowMessageErrorCommand(message)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessageError(message) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The Int overload of showMessageError follows the same pattern, using
     * ShowMessageError1Command with the shared "showMessageError" tag.
     */
    override fun showMessageError(message: Int) {
        val viewCommand = ShowMessageError1Command(message)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.showMessageError(message) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The activity passed in is the one used when the command is replayed. It is not taken from
     * the view that later receives the command.
     */
    override fun closeKeyboard(activity: FragmentActivity) {
        val viewCommand = CloseKeyboardCommand(activity)
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.closeKeyboard(activity) }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * openKeyboard takes no argument. Its command replays the bare call once on the next attached
     * view.
     */
    override fun openKeyboard() {
        val viewCommand = OpenKeyboardCommand()
        mViewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        mViews.forEach { it.openKeyboard() }

        mViewCommands.afterApply(viewCommand)
    }

    inner class OpenKeyboardCommand: ViewCommand<HistoryDetailView> (
        "openKeyboard",
        OneExecutionStateStrategy::class.java){
        /**
         * apply is what Moxy calls when it replays a queued command. It repeats the original call
         * on the view it is given, using the stored fields.
         */
        override fun apply(view: HistoryDetailView) = view.openKeyboard()
    }

    inner class CloseKeyboardCommand(val activity: FragmentActivity): ViewCommand<HistoryDetailView> (
        "closeKeyboard",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.closeKeyboard(activity)
    }

    inner class ShowMessageError1Command(val message: Int): ViewCommand<HistoryDetailView> (
        "showMessageError",
        OneExecutionStateStrategy::class.java){
        /**
         * Both showMessageError commands carry the tag "showMessageError". The class and field
         * type, Int here, pick which overload apply calls.
         */
        override fun apply(view: HistoryDetailView) = view.showMessageError(message)
    }

    inner class ShowMessageErrorCommand(val message: String): ViewCommand<HistoryDetailView> (
        "showMessageError",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showMessageError(message)
    }

    inner class ShowMessageSuccess1Command(val message: Int): ViewCommand<HistoryDetailView> (
        "showMessageSuccess",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showMessageSuccess(message)
    }

    inner class ShowMessageSuccessCommand(val message: String): ViewCommand<HistoryDetailView> (
        "showMessageSuccess",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showMessageSuccess(message)
    }

    inner class ShowProgressBarCommand(val show: Boolean): ViewCommand<HistoryDetailView> (
        "showProgressBar",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showProgressBar(show)
    }

    inner class ShowMessageToast1Command(val message: Int): ViewCommand<HistoryDetailView> (
        "showMessageToast",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showMessageToast(message)
    }

    /**
     * The field is named message although the override's parameter is text; it holds the same
     * String.
     */
    inner class ShowMessageToastCommand(val message: String): ViewCommand<HistoryDetailView> (
        "showMessageToast",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showMessageToast(message)
    }

    inner class ShowMessageWithActionCommand(val message: Int, val actionText: Int, val views: View, val action: () -> Unit): ViewCommand<HistoryDetailView> (
        "showMessageWithAction",
        OneExecutionStateStrategy::class.java){
        /**
         * The anchor is stored as views because apply's parameter is already named view. apply
         * passes the four stored values back in their original order.
         */
        override fun apply(view: HistoryDetailView) = view.showMessageWithAction(message, actionText, views, action)
    }

    inner class ShowMessage1Command(val message: String, val views: View): ViewCommand<HistoryDetailView> (
        "showMessage",
        OneExecutionStateStrategy::class.java){
        /**
         * The String message and anchor are replayed together, so a queued message shows against
         * the same View object it was issued with.
         */
        override fun apply(view: HistoryDetailView) = view.showMessage(message, views)
    }

    inner class ShowMessageCommand(val message: Int, val views: View): ViewCommand<HistoryDetailView> (
        "showMessage",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showMessage(message, views)
    }

    inner class ShowAcceptBtnCommand(val show: Boolean): ViewCommand<HistoryDetailView> (
        "showAcceptBtn",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showAcceptBtn(show)
    }

    inner class ShowMapCardCommand(val show: Boolean): ViewCommand<HistoryDetailView> (
        "showMapCard",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showMapCard(show)
    }

    inner class ShowBottomMenuCommand(val show: Boolean): ViewCommand<HistoryDetailView> (
        "showBottomMenu",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showBottomMenu(show)
    }

    inner class OpenCallIntentCommand(val uri: Uri): ViewCommand<HistoryDetailView> (
        "openCallIntent",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.openCallIntent(uri)
    }

    inner class GoBackCommand: ViewCommand<HistoryDetailView> (
        "goBack",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.goBack()
    }

    inner class OpenMapFragmentCommand(val model: OrderDetail): ViewCommand<HistoryDetailView> (
        "openMapFragment",
        OneExecutionStateStrategy::class.java){
        /**
         * The OrderDetail object given to openMapFragment is replayed unchanged to whichever view
         * receives the command.
         */
        override fun apply(view: HistoryDetailView) = view.openMapFragment(model)
    }

    inner class SetDecorCommand(val spaceDimen: Int): ViewCommand<HistoryDetailView> (
        "setDecor",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.setDecor(spaceDimen)
    }

    inner class SetListCommand(val list: List<Basket>): ViewCommand<HistoryDetailView> (
        "setList",
        OneExecutionStateStrategy::class.java){
        /**
         * This replays the same List<Basket> reference that setList received.
         */
        override fun apply(view: HistoryDetailView) = view.setList(list)
    }

    inner class SetAdapterCommand: ViewCommand<HistoryDetailView> (
        "setAdapter",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.setAdapter()
    }

    inner class SetPaymentSumCommand(val text: String): ViewCommand<HistoryDetailView> (
        "setPaymentSum",
        OneExecutionStateStrategy::class.java){
        /**
         * text is non-null here, unlike the neighbouring setter commands, because setPaymentSum
         * takes a non-null String.
         */
        override fun apply(view: HistoryDetailView) = view.setPaymentSum(text)
    }

    inner class SetPaymentStatusCommand(val text: String?): ViewCommand<HistoryDetailView> (
        "setPaymentStatus",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.setPaymentStatus(text)
    }

    inner class SetAddressTextCommand(val text: String?): ViewCommand<HistoryDetailView> (
        "setAddressText",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.setAddressText(text)
    }

    inner class SetStatusColorCommand(val color: Int): ViewCommand<HistoryDetailView> (
        "setStatusColor",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.setStatusColor(color)
    }

    inner class SetStatusTextCommand(val text: String?): ViewCommand<HistoryDetailView> (
        "setStatusText",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.setStatusText(text)
    }

    inner class SetTitleCommand(val text: String?): ViewCommand<HistoryDetailView> (
        "setTitle",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.setTitle(text)
    }

    inner class ShowSwipeCommand(val show: Boolean): ViewCommand<HistoryDetailView> (
        "showSwipe",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showSwipe(show)
    }

    inner class ShowEmptyTextCommand(val show: Boolean): ViewCommand<HistoryDetailView> (
        "showEmptyText",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: HistoryDetailView) = view.showEmptyText(show)
    }

    inner class ShowEmptyLayoutCommand(val show: Boolean): ViewCommand<HistoryDetailView> (
        "showEmptyLayout",
        OneExecutionStateStrategy::class.java){
        /**
         * Like every command in this class, this repeats one call once. Nothing here compares it
         * with earlier commands or merges it with them.
         */
        override fun apply(view: HistoryDetailView) = view.showEmptyLayout(show)
    }
}
