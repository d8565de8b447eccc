/*
 * The login screen's view contract: BaseMvpView's commands plus openMainActivity, all delivered
 * once through OneExecutionStateStrategy.
 */
package thousand.group.azimutgascourier.views.auth.presenters.login

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import thousand.group.azimutgas.global.base.BaseMvpView

@StateStrategyType(OneExecutionStateStrategy::class)
interface LoginView : BaseMvpView {
    fun openMainActivity()
}
