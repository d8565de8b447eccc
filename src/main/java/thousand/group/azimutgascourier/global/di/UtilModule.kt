package thousand.group.azimutgascourier.global.di

import android.content.Context

import org.koin.dsl.module

import thousand.group.atlas.global.system.AppSchedulers
import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider

/**
 * ResourceManager is built anew for each Context passed as its parameter, so strings follow that
 * context's locale.
 */
val utilModule = module {
    single<SchedulersProvider> { AppSchedulers() }

    single { LocaleStorage }

    factory { (context: Context) -> ResourceManager(context) }
}
