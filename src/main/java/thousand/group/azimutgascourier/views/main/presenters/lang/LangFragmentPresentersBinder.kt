/*
 * Tells Moxy how to fill LangFragment's presenter field: it builds the LangPresenter through the
 * fragment's providePresenter and then assigns it back to the fragment.
 */
package thousand.group.azimutgascourier.views.main.presenters.lang

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `LangFragment$$PresentersBinder` : PresenterBinder<LangFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<LangFragment>> {
        // The capacity of 1 matches the single presenter field this binder registers.
        val presenterFields = ArrayList<PresenterField<LangFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<LangFragment>("presenter",
        null,
        LangPresenter::class.java) {

        override fun bind(fragment: LangFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of any other class.
            fragment.presenter = presenter as LangPresenter
        }

        override fun providePresenter(fragment: LangFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
