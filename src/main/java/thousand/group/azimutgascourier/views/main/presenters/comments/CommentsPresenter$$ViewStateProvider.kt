/*
 * Gives the MVP library a new CommentsView$$State for CommentsPresenter, the object through which
 * the presenter's view commands reach attached views.
 */
package thousand.group.azimutgascourier.views.main.presenters.comments

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CommentsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        `CommentsView$$State`()

}
