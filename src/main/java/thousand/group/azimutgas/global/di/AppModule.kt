/*
 * Collects the Koin modules for networking, utilities and the auth, main and common features into
 * one list, so they can be loaded together in a single call. Each feature contributes an
 * interactor module beside a presenter module.
 */
package thousand.group.azimutgas.global.di

import org.koin.core.module.Module

import thousand.group.azimutgas.views.auth.di.interactorAuthModule
import thousand.group.azimutgas.views.auth.di.presenterAuthModule
import thousand.group.azimutgascourier.global.di.networkModule
import thousand.group.azimutgascourier.global.di.utilModule
import thousand.group.azimutgascourier.views.common.di.interactorCommonModule
import thousand.group.azimutgascourier.views.common.di.presenterCommonModule
import thousand.group.azimutgascourier.views.main.di.interactorMainModule
import thousand.group.azimutgascourier.views.main.di.presenterMainModule

val appModule: List<Module> = listOf(
    networkModule,
    utilModule,

    interactorAuthModule,
    presenterAuthModule,

    interactorMainModule,
    presenterMainModule,

    interactorCommonModule,
    presenterCommonModule


)
