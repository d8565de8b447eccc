/*
 * Holds the navigation commands the auth presenter issues. Under the one-execution strategy, each
 * command runs once on a view and is not replayed when the activity is recreated.
 */
package thousand.group.azimutgascourier.views.auth.presenters.activity

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import thousand.group.azimutgas.global.base.BaseMvpView

@StateStrategyType(OneExecutionStateStrategy::class)
interface AuthView : BaseMvpView {
    fun openMainActivity()

    fun openLoginFragment()
}
