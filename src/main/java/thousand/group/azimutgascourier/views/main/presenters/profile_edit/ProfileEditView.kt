/*
 * Lists the commands the profile edit screen accepts beyond BaseMvpView. The class-wide
 * OneExecutionStateStrategy means each call reaches a view once and is not replayed on reattach.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import android.content.Intent
import android.net.Uri

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import thousand.group.azimutgas.global.base.BaseMvpView

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface ProfileEditView: BaseMvpView {
    fun openSettings(intent: Intent)
    fun setAvatar(bitmapUri: Uri)
    fun goBack()
    fun showMainLayout(show: Boolean)
    fun showEmailLayout(show: Boolean)
}
