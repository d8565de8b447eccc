package thousand.group.azimutgascourier.views.common.presenters.photo_select

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

// Moxy looks this binder up by its class name
class `PhotoSelectDialogFragment$$PresentersBinder` : PresenterBinder<PhotoSelectDialogFragment>() {

    override fun getPresenterFields() =
            listOf(presenterBinder())

    inner class presenterBinder : PresenterField<PhotoSelectDialogFragment>(
            "presenter",
            null,
            PhotoSelectPresenter::class.java) {

        override fun bind(target: PhotoSelectDialogFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PhotoSelectPresenter
        }

        // Delegates to the dialog, so the instance comes from the Koin scope.
        override fun providePresenter(fragment: PhotoSelectDialogFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }

    }

}
