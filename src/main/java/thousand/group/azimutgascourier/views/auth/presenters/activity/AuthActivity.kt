/*
 * Hosts the auth flow. Moxy builds AuthPresenter through providePresenter, and the presenter's
 * onStart decides whether this activity forwards to MainActivity or shows LoginFragment in
 * fragment_container. Before that, attachBaseContext wraps the incoming context with LocaleHelper,
 * and applyOverrideConfiguration copies the base configuration, so the activity's resources come
 * from the wrapped context. onDestroy closes the Koin scope that holds the presenter.
 */
package thousand.group.azimutgascourier.views.auth.presenters.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import thousand.group.atlas.global.utils.extensions.replaceFragment
import thousand.group.atlas.global.utils.helpers.LocaleHelper
import thousand.group.azimutgas.global.base.BaseActivity
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.AuthScope
import thousand.group.azimutgascourier.views.auth.presenters.login.LoginFragment
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity

/**
 * Launcher screen: a signed-in courier goes on to MainActivity, anyone else gets the login screen.
 */
class AuthActivity : BaseActivity(), AuthView {

    companion object {
        const val TAG = "AuthActivity"
    }

    @InjectPresenter
    lateinit var presenter: AuthPresenter

    override val layoutRes: Int = R.layout.activity_auth

    @ProvidePresenter
    fun providePresenter(): AuthPresenter {
        // The presenter lives in the AUTH_ACTIVITY_SCOPE Koin scope and receives this activity as
        // its parameter. onDestroy closes that scope, so the next call builds it anew.
        return getKoin()
            .getOrCreateScope(AuthScope.AUTH_ACTIVITY_SCOPE, named(AuthScope.AUTH_ACTIVITY_SCOPE))
            .get { parametersOf(this) }
    }

    override fun initBundle(intent: Intent) {}

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initController() {}

    /**
     * The scope is closed before super.onDestroy. getScopeOrNull means a scope that is already
     * closed, or was never made, is skipped.
     */
    override fun onDestroy() {
        getKoin().getScopeOrNull(AuthScope.AUTH_ACTIVITY_SCOPE)?.close()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context?) {
        Log.i(TAG, "attachBaseContext")
        try {
            // The wrapped context, not newBase itself, becomes the base, so resources resolve
            // through whatever LocaleHelper.wrap returns.
            newBase?.let { super.attachBaseContext(LocaleHelper.wrap(it)) }
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Take over the base configuration but keep the requested ui mode
        overrideConfiguration?.run {
            // uiMode is saved first because setTo overwrites every field, uiMode included, with
            // the base values.
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish takes the auth screen off the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    override fun openLoginFragment() {
        supportFragmentManager.replaceFragment(R.id.fragment_container, LoginFragment.newInstance(), LoginFragment.NAV_TAG)
    }
}
