package thousand.group.azimutgascourier.views.auth.presenters.activity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

/**
 * Binds AuthActivity.presenter; the presenter comes from the activity's @ProvidePresenter.
 */
class `AuthActivity$$PresentersBinder` : PresenterBinder<AuthActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<AuthActivity>> {
        return mutableListOf<PresenterField<AuthActivity>>(presenterBinder())
    }

    inner class presenterBinder : PresenterField<AuthActivity>("presenter", null,
        AuthPresenter::class.java) {
        override fun bind(view: AuthActivity, presenter: MvpPresenter<*>) {
            view.presenter = presenter as AuthPresenter
        }

        override fun providePresenter(view: AuthActivity): MvpPresenter<*> {
            // Delegates to the activity's @ProvidePresenter method, so the presenter comes from
            // the Koin scope.
            return view.providePresenter()
        }
    }

}
