/*
 * Builds a Context whose resources use the language saved in LocaleStorage. wrap sets the JVM
 * default locale, writes the locale into the context's configuration with the setter suited to the
 * API level, and returns the result wrapped in a LocaleHelper. The static getters read a locale
 * back from a Configuration.
 */
package thousand.group.atlas.global.utils.helpers

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.util.Log

import java.util.Locale

import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage

class LocaleHelper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context): ContextWrapper {
            var contextClone = context
            try {
                val res = contextClone.resources
                val configuration = res.configuration
                // Only the stored language code is used, so the locale has no country or variant.
                var newLocale = Locale(LocaleStorage.language)

                Log.i("LocaleHelper", LocaleStorage.language)
                Locale.setDefault(newLocale)

                // From API 24 the locale is set through setLocale; older versions assign the
                // deprecated locale field directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setSystemLocale(configuration, newLocale)
                } else {
                    setSystemLocaleLegacy(configuration, newLocale)
                }

                // createConfigurationContext returns a new context and leaves the original
                // unchanged, so the locale applies only through the returned wrapper. Below API 17
                // the existing resources are updated in place instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLayoutDirection(newLocale)
                    contextClone = contextClone.createConfigurationContext(configuration)
                } else {
                    contextClone.resources.updateConfiguration(configuration, contextClone.resources.displayMetrics)
                }
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
            return LocaleHelper(contextClone)
        }


        fun getSystemLocaleLegacy(config: Configuration): Locale {
            return config.locale
        }

        fun getSystemLocale(config: Configuration): Locale {
            // Returns the first, highest-priority entry of the locale list. Configuration.locales
            // exists only from API 24.
            return config.locales[0]
        }

        fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
            config.locale = locale
        }

        fun setSystemLocale(config: Configuration, locale: Locale) {
            config.setLocale(locale)
        }

    }
}
