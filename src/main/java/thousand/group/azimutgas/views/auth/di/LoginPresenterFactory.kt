/*
 * Builds LoginPresenter when Koin resolves it, so the caller must pass a Context as the first
 * definition parameter.
 */
package thousand.group.azimutgas.views.auth.di

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgascourier.views.auth.interactors.LoginInteractor
import thousand.group.azimutgascourier.views.auth.presenters.login.LoginPresenter

object LoginPresenterFactory : Function2<Scope, DefinitionParameters,
        LoginPresenter> {
  override fun invoke(scope: Scope,
      parameters: DefinitionParameters): LoginPresenter {
    val context = parameters.component1<Context>()
    return LoginPresenter(context,
        scope.get<ResourceManager>(parameters = LoginPresenterParams(context)),
        scope.get<LoginInteractor>())
  }
}
