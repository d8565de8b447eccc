/*
 * Declares the auth screens' data layer in Koin as singletons: the login repository bound to its
 * interface, and the two interactors that sit on top of it and of storage.
 */
package thousand.group.azimutgas.views.auth.di

import org.koin.dsl.module
import thousand.group.azimutgascourier.views.auth.interactors.AuthInteractor
import thousand.group.azimutgascourier.views.auth.interactors.LoginInteractor
import thousand.group.azimutgascourier.views.auth.repositories.login.LoginRepository
import thousand.group.azimutgascourier.views.auth.repositories.login.LoginRepositoryImpl

//Интеракторы, репозитории
val interactorAuthModule = module {
    //Вход
    single<LoginRepository> { LoginRepositoryImpl(get()) }
    // Each get() is resolved by type from the other loaded modules when this single is first
    // requested, so those definitions must be loaded alongside this module.
    single {
        LoginInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //AuthActivity
    single {
        AuthInteractor(
            storage = get()
        )
    }
}
