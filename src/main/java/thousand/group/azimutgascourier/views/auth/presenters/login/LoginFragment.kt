/*
 * Reads the phone and password fields on a button press and passes them to a Moxy presenter that
 * the fragment gets from a Koin scope. It also fetches the Firebase instance token in the
 * background and gives it to the same presenter. The binder calls providePresenter to obtain the
 * presenter. initController sets up the button and the token listener. onDestroy closes the scope.
 * The presenter ends a successful sign-in by calling openMainActivity back on this fragment.
 */
package thousand.group.azimutgascourier.views.auth.presenters.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.android.synthetic.main.fragment_login.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.AuthScope
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity

/**
 * Login screen: phone and password go to the presenter, which signs the courier in.
 */
class LoginFragment : BaseFragment(), LoginView {

    companion object {
        const val TAG = "LoginFragment"
        const val NAV_TAG = TAG

        fun newInstance(): LoginFragment = LoginFragment()
    }

    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override val layoutRes = R.layout.fragment_login

    @ProvidePresenter
    fun providePresenter(): LoginPresenter {
        // onDestroy closes the LOGIN_SCOPE scope, so the next call builds a fresh scope and
        // presenter. The host activity is the presenter's Context.
        val scope = getKoin().getOrCreateScope(AuthScope.LOGIN_SCOPE, named(AuthScope.LOGIN_SCOPE))
        return scope.get { parametersOf(activity) }
    }

    override fun initBundle(arguments: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initController() {
        sign_in_btn.setOnClickListener {
            // The keyboard is hidden before the request starts. Both fields are read raw; the
            // presenter trims only the phone.
            closeKeyboard(requireActivity())
            presenter.signIn(
                phone_edit.text.toString(),
                password_edit.text.toString()
            )
        }

        // The device token arrives asynchronously. Until it does, sign-in sends an empty token.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener { instanceIdResult ->
                instanceIdResult?.let {
                    val deviceToken: String = it.token
                    // An empty token is ignored, so any token set earlier stays. If the fetch
                    // fails, this listener never runs, deviceToken stays null, and sign-in sends
                    // an empty string.
                    if (!TextUtils.isEmpty(deviceToken)) {
                        presenter.setDeviceToken(deviceToken)
                        Log.i(TAG, "Successfully deviceToken: $deviceToken")
                    }
                }
            }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy. getScopeOrNull returns null when the scope was never
        // created or is already closed, so nothing is created here just to be closed.
        getKoin().getScopeOrNull(AuthScope.LOGIN_SCOPE)?.close()
        super.onDestroy()
    }

    override fun openMainActivity() {
        // activity is null once the fragment is detached, and then nothing happens. finish()
        // removes the login activity, so going back from MainActivity does not return here.
        activity?.apply {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
