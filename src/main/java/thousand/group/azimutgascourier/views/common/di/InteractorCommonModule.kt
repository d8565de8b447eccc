/*
 * Koin module for photo selection. It holds one PhotoSelectRepository implementation built from an
 * injected dependency and one PhotoSelectInteractor that receives it. Both are singletons for the
 * whole container.
 */
package thousand.group.azimutgascourier.views.common.di

import org.koin.dsl.module
import thousand.group.azimutgascourier.views.common.interactors.PhotoSelectInteractor
import thousand.group.azimutgascourier.views.common.repositories.photo_select.PhotoSelectRepository
import thousand.group.azimutgascourier.views.common.repositories.photo_select.PhotoSelectRepositoryImpl

//Интеракторы, репозитории
val interactorCommonModule = module {
    //Выбор фото
    single<PhotoSelectRepository> { PhotoSelectRepositoryImpl(get()) }
    single {
        PhotoSelectInteractor(
            repository = get()
        )
    }
}
