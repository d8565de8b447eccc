/*
 * Screen commands the presenter sends to MainActivity; the message, progress and keyboard calls
 * come from BaseMvpView.
 */
package thousand.group.azimutgascourier.views.main.presenters.activity

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import thousand.group.azimutgas.global.base.BaseMvpView

/**
 * Every command here is run once and is not replayed to a view that attaches later.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MainView : BaseMvpView {
    fun openHistoryFragment()

    fun setToFullScreen()

    fun setToNormalScreen()

    fun startLocationService()

    fun stopLocationService()

    fun changeStatusBtnBack(back: Int)

    fun openDetailFragment(id: Int)

    fun showOnlineBtn(show: Boolean)

    fun refreshActivity()
}
