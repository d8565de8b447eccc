/*
 * Binds the fragment's presenter field for Moxy. getPresenterFields exposes one field whose
 * providePresenter delegates to the fragment's own providePresenter. bind then writes the created
 * presenter back into the lateinit property.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

// Moxy looks this binder up by its class name
class `ProfileEditFragment$$PresentersBinder` : PresenterBinder<ProfileEditFragment>() {

    override fun getPresenterFields() =
            listOf(presenterBinder())

    inner class presenterBinder : PresenterField<ProfileEditFragment>(
            "presenter",
            null,
            ProfileEditPresenter::class.java) {


        override fun bind(target: ProfileEditFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter having come from providePresenter below.
            target.presenter = presenter as ProfileEditPresenter
        }

        override fun providePresenter(fragment: ProfileEditFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }

    }

}
