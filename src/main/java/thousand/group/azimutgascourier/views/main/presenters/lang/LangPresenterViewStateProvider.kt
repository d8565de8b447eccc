/*
 * Hands Moxy the view state object for LangPresenter, through which the presenter's calls reach an
 * attached LangView.
 */
package thousand.group.azimutgascourier.views.main.presenters.lang

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LangPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each presenter gets its own LangView$$State.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `LangView$$State`()
}
