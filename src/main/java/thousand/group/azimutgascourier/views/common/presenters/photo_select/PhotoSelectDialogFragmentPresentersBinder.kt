package thousand.group.azimutgascourier.views.common.presenters.photo_select

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

/**
 * Gives Moxy the fragment's one presenter field (registered in MoxyReflector). providePresenter
 * builds it through the Koin scope, and bind assigns it to the lateinit field.
 */
class `PhotoSelectDialogFragment$$PresentersBinder` : PresenterBinder<PhotoSelectDialogFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<PhotoSelectDialogFragment>> {
        val presenterFields = ArrayList<PresenterField<PhotoSelectDialogFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<PhotoSelectDialogFragment>("presenter",
        null,
        PhotoSelectPresenter::class.java) {

        override fun bind(fragment: PhotoSelectDialogFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as PhotoSelectPresenter
        }

        override fun providePresenter(fragment: PhotoSelectDialogFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
