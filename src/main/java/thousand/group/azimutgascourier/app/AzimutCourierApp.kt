/*
 * Sets up app-wide services at process start: Koin dependency injection with appModule, a global
 * RxJava error handler, then the Prefs wrapper over the default shared preferences.
 */
package thousand.group.azimutgascourier.app

import android.app.Application
import android.content.Context
import com.pixplicity.easyprefs.library.Prefs
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import thousand.group.azimutgas.global.di.appModule

class AzimutCourierApp : Application() {
    override fun onCreate() {
        super.onCreate()

        startKoin  {
            androidContext(this@AzimutCourierApp)
            modules(appModule)
        }

        // The empty handler swallows errors RxJava cannot deliver to any subscriber, so they do
        // not crash the process.
        RxJavaPlugins.setErrorHandler { }

        initPrefs()
    }

    private fun initPrefs() {
        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }


}
