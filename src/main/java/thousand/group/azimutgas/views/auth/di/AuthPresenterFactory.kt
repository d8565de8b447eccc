/*
 * Builds AuthPresenter when Koin resolves it, so the caller must pass a Context as the first
 * definition parameter.
 */
package thousand.group.azimutgas.views.auth.di

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgascourier.views.auth.interactors.AuthInteractor
import thousand.group.azimutgascourier.views.auth.presenters.activity.AuthPresenter

object AuthPresenterFactory : Function2<Scope, DefinitionParameters,
        AuthPresenter> {
  override fun invoke(scope: Scope,
      parameters: DefinitionParameters): AuthPresenter {
    val context = parameters.component1<Context>()
    // ResourceManager gets its own parameters holding that same context, while AuthInteractor is
    // resolved from the scope without parameters.
    return AuthPresenter(context,
        scope.get<ResourceManager>(parameters = AuthPresenterParams(context)),
        scope.get<AuthInteractor>())
  }
}
