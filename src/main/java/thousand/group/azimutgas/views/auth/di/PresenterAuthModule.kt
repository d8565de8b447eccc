package thousand.group.azimutgas.views.auth.di

import org.koin.dsl.module

/**
 * PresenterAuthModuleConfig declares the AUTH_ACTIVITY_SCOPE and LOGIN_SCOPE presenter scopes.
 */
val presenterAuthModule = module(moduleDeclaration = PresenterAuthModuleConfig)
