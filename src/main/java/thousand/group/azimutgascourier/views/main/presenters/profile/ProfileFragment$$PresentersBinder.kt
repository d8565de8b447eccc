/*
 * Lets the Moxy library attach a ProfilePresenter to a ProfileFragment. The single field
 * descriptor gets a new instance from the fragment's providePresenter, then writes it into the
 * fragment's presenter property.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `ProfileFragment$$PresentersBinder` : PresenterBinder<ProfileFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ProfileFragment>> {
        val presenterFields: MutableList<PresenterField<ProfileFragment>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<ProfileFragment>("presenter", null, ProfilePresenter::class.java) {
        override fun bind(target: ProfileFragment, presenter: MvpPresenter<*>) {
            // The cast throws if providePresenter ever returns a presenter of another type.
            target.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(delegateProvider: ProfileFragment): MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }
}
