/*
 * Registers in Koin, for each screen of the main section, a repository bound under its interface
 * and an interactor built from that repository plus a schedulers provider and a storage object.
 * Each entry is a single, so Koin creates it lazily on the first request and then hands the same
 * instance to every later caller. Dependencies are resolved by type only when first requested, so
 * the order of declarations inside the block does not matter.
 */
package thousand.group.azimutgascourier.views.main.di

import org.koin.dsl.module
import thousand.group.azimutgascourier.views.main.interactors.CityInteractor
import thousand.group.azimutgascourier.views.main.interactors.CommentsInteractor
import thousand.group.azimutgascourier.views.main.interactors.HistoryDetailInteractor
import thousand.group.azimutgascourier.views.main.interactors.HistoryInteractor
import thousand.group.azimutgascourier.views.main.interactors.HistoryMapInteractor
import thousand.group.azimutgascourier.views.main.interactors.LangInteractor
import thousand.group.azimutgascourier.views.main.interactors.MainInteractor
import thousand.group.azimutgascourier.views.main.interactors.ProfileEditInteractor
import thousand.group.azimutgascourier.views.main.interactors.ProfileInteractor
import thousand.group.azimutgascourier.views.main.repositories.activity.MainRepository
import thousand.group.azimutgascourier.views.main.repositories.activity.MainRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.cities.CityRepository
import thousand.group.azimutgascourier.views.main.repositories.cities.CityRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.comments.CommentsRepository
import thousand.group.azimutgascourier.views.main.repositories.comments.CommentsRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.history.HistoryRepository
import thousand.group.azimutgascourier.views.main.repositories.history.HistoryRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.history_detail.HistoryDetailRepository
import thousand.group.azimutgascourier.views.main.repositories.history_detail.HistoryDetailRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.history_map.HistoryMapRepository
import thousand.group.azimutgascourier.views.main.repositories.history_map.HistoryMapRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.lang.LangRepository
import thousand.group.azimutgascourier.views.main.repositories.lang.LangRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.profile.ProfileRepository
import thousand.group.azimutgascourier.views.main.repositories.profile.ProfileRepositoryImpl
import thousand.group.azimutgascourier.views.main.repositories.profile_edit.ProfileEditRepository
import thousand.group.azimutgascourier.views.main.repositories.profile_edit.ProfileEditRepositoryImpl

//Интеракторы, репозитории
val interactorMainModule = module {
    //МенюActivity
    single<MainRepository> { MainRepositoryImpl(get()) }
    // No type argument is given, so this single is bound under the concrete MainInteractor class
    // and must be injected by that class. Each get() takes its type from the parameter it fills,
    // and only the MainRepository interface is bound, so a parameter typed as MainRepositoryImpl
    // would not resolve.
    single {
        // Named arguments must match the constructor parameter names; every interactor takes
        // "schedulersProvider".
        MainInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //История заказов
    single<HistoryRepository> { HistoryRepositoryImpl(get()) }
    // Both the repository and the interactor are singles, so every screen that injects
    // HistoryInteractor shares one interactor and one repository for the life of the Koin
    // container.
    single {
        HistoryInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //Детальный просмотр заказа
    single<HistoryDetailRepository> { HistoryDetailRepositoryImpl(get()) }
    // Lazy resolution means an interactor could be declared before its repository without
    // breaking.
    single {
        HistoryDetailInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //Просмотр текущего расположения
    single<HistoryMapRepository> { HistoryMapRepositoryImpl(get(), get()) }
    // The repository declared just above is the only one here built from two resolved values,
    // filled positionally by its constructor's parameter types.
    single {
        HistoryMapInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //Профиль
    single<ProfileRepository> { ProfileRepositoryImpl(get()) }
    // The profile and profile-edit interactors each receive their own repository singleton rather
    // than sharing one.
    single {
        ProfileInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //Редактирование профиля
    single<ProfileEditRepository> { ProfileEditRepositoryImpl(get()) }
    single {
        ProfileEditInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //Комментарии
    single<CommentsRepository> { CommentsRepositoryImpl(get()) }
    // Like every interactor here, this gets storage from the container, so they all receive the
    // same storage instance.
    single {
        CommentsInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //Выбор городов
    single<CityRepository> { CityRepositoryImpl(get()) }
    single {
        CityInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }

    //Выбор языка
    single<LangRepository> { LangRepositoryImpl(get()) }
    // Neither schedulersProvider nor storage is declared in this module, so it must be loaded
    // alongside a module that provides them, or the first get() throws a Koin resolution
    // exception.
    single {
        LangInteractor(
            repository = get(),
            schedulersProvider = get(),
            storage = get()
        )
    }
}
