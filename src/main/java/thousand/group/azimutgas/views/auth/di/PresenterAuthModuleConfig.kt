/*
 * Declares both auth scopes in a Koin module. Each scope is named by an AuthScope constant and
 * filled by its own config, so each presenter resolves only inside its scope.
 */
package thousand.group.azimutgas.views.auth.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import thousand.group.azimutgascourier.global.constants.scopes.AuthScope

object PresenterAuthModuleConfig : Function1<Module, Unit> {
  override fun invoke(module: Module): Unit {
    module.scope(named(AuthScope.AUTH_ACTIVITY_SCOPE), AuthActivityScopeConfig)
	module.scope(named(AuthScope.LOGIN_SCOPE), LoginScopeConfig)
  }
}
