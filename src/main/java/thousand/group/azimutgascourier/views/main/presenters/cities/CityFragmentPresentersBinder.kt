/*
 * Connects CityFragment's presenter field to Moxy. It declares one field named "presenter" of type
 * CityPresenter, with no tag. Creating the presenter is delegated to the fragment's
 * providePresenter, and binding assigns the instance back to the fragment.
 */
package thousand.group.azimutgascourier.views.main.presenters.cities

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `CityFragment$$PresentersBinder` : PresenterBinder<CityFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<CityFragment>> {
        val presenterFields = ArrayList<PresenterField<CityFragment>>(1)
        val presenterField = presenterBinder()
        presenterFields.add(presenterField)
        return presenterFields
    }

    inner class presenterBinder : PresenterField<CityFragment>("presenter",
        null,
        CityPresenter::class.java) {

        override fun bind(fragment: CityFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of another type.
            fragment.presenter = presenter as CityPresenter
        }

        override fun providePresenter(fragment: CityFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
