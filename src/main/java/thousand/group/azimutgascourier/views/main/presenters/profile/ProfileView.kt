/*
 * Lists what a presenter can ask the profile screen to do: toggle the swipe, empty-view and
 * empty-text states, fill in profile fields, and open other screens or dialogs, each as a one-time
 * command.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import thousand.group.azimutgas.global.base.BaseMvpView

@StateStrategyType(OneExecutionStateStrategy::class)
interface ProfileView : BaseMvpView {

    fun showSwipe(show: Boolean)
    fun showEmptyView(show: Boolean)
    fun showEmptyText(show: Boolean)
    fun setTitle(title: Int)

    fun setAvatar(text: String)
    fun setName(text: String)
    fun setPhone(text: String)
    fun setLangText(text: Int)
    fun setPush(mode: Boolean)
    fun setAudio(mode: Boolean)
    fun setCommentCount(text: String)

    fun setIIN(text: String)
    /**
     * Only this setter is generic, so a value of any type, including a nullable one, is accepted
     * and handed on as given.
     */
    fun <T>setEmail(text: T)
    fun setCity(text: String)

    fun openProfileEditFragment(id: Int, mode: Int)
    fun openCommentFragment()
    fun openCityFragment()
    fun openLangFragment()
    fun showExitDialog()
    fun openAuthActivity()
}
