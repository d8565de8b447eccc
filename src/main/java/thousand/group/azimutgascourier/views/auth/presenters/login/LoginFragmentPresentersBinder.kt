package thousand.group.azimutgascourier.views.auth.presenters.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

/**
 * Gives Moxy the fragment's one presenter field (registered in MoxyReflector). providePresenter
 * builds it through the Koin scope, and bind assigns it to the lateinit field.
 */
class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<LoginFragment>> {
        val presenterFields = ArrayList<PresenterField<LoginFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<LoginFragment>("presenter",
        null,
        LoginPresenter::class.java) {

        override fun bind(fragment: LoginFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(fragment: LoginFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
