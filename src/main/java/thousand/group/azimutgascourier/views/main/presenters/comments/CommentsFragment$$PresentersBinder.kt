/*
 * Links the fragment's presenter field to the MVP library by reporting one field named presenter,
 * whose instance comes from the fragment's own providePresenter and is cast to CommentsPresenter
 * when assigned back.
 */
package thousand.group.azimutgascourier.views.main.presenters.comments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `CommentsFragment$$PresentersBinder` : PresenterBinder<CommentsFragment>() {
    
    override fun getPresenterFields(): MutableList<PresenterField<CommentsFragment>> {
        // The capacity of 1 matches the single presenter field listed here.
        val presenters = ArrayList<PresenterField<CommentsFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
    
    inner class presenterBinder : PresenterField<CommentsFragment>("presenter", null, CommentsPresenter::class.java) {
    
        override fun bind(target: CommentsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any presenter other than a CommentsPresenter
            // is handed in.
            target.presenter = presenter as CommentsPresenter
        }
    
        override fun providePresenter(target: CommentsFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
