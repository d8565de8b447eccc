/*
 * Binds MainActivity's presenter field for the MVP library. getPresenterFields lists one field
 * named presenter, whose binder asks MainActivity.providePresenter for the instance and assigns it
 * back to view.presenter.
 */
package thousand.group.azimutgascourier.views.main.presenters.activity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `MainActivity$$PresentersBinder`: PresenterBinder<MainActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<MainActivity>> {
        return mutableListOf<PresenterField<MainActivity>>(presenterBinder())
    }

    inner class presenterBinder: PresenterField<MainActivity>("presenter", null,
        MainPresenter::class.java) {
        override fun bind(view: MainActivity, presenter: MvpPresenter<*>) {
            view.presenter = presenter as MainPresenter
        }

        override fun providePresenter(view: MainActivity): MvpPresenter<*> {
            return view.providePresenter()
        }
    }

}
