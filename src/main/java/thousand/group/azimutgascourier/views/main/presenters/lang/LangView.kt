/*
 * Declares the language screen's view contract by adding four screen actions to BaseMvpView, with
 * each call delivered once under OneExecutionStateStrategy.
 */
package thousand.group.azimutgascourier.views.main.presenters.lang

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import thousand.group.azimutgas.global.base.BaseMvpView
import thousand.group.azimutgascourier.model.locale.LangMode

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface LangView : BaseMvpView {

    fun setAdapter()
    fun setList(list: MutableList<LangMode>)
    fun search(text: String)
    fun goBack()

}
