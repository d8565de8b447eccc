/*
 * Routes the launcher on start. The presenter asks AuthInteractor for the stored access flag and
 * sends the view either to the main screen or to the login screen.
 */
package thousand.group.azimutgascourier.views.auth.presenters.activity

import android.content.Context

import com.arellomobile.mvp.InjectViewState

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.views.auth.interactors.AuthInteractor

@InjectViewState
class AuthPresenter(override val context: Context, private val resourceManager: ResourceManager, private val interactor: AuthInteractor)
    : BasePresenter<AuthView>() {

    companion object {
        const val TAG = "AuthPresenter"
    }

    /**
     * A courier who already signed in skips the login screen.
     */
    override fun onStart() {
        // LocaleStorage reads this flag from preferences synchronously, on the thread that calls
        // onStart.
        if (interactor.isUserSaved()) {
            viewState.openMainActivity()
        } else {
            viewState.openLoginFragment()
        }
    }

    override fun onFinish() {}
    override fun internetSuccess() {}
    override fun internetError() {}
}
