package thousand.group.azimutgascourier.views.auth.presenters.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

// Moxy looks this binder up by its class name
class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {

    override fun getPresenterFields() =
            listOf(presenterBinder())

    inner class presenterBinder : PresenterField<LoginFragment>(
            "presenter",
            null,
            LoginPresenter::class.java) {

        override fun bind(target: LoginFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as LoginPresenter
        }

        // Delegates to the fragment, so the instance comes from the Koin scope.
        override fun providePresenter(fragment: LoginFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }

    }

}
