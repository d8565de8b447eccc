package thousand.group.azimutgas.views.auth.di

import org.koin.core.parameter.parametersOf

/**
 * Wraps a Context so ResourceManager is resolved with it as its only parameter.
 */
class LoginPresenterParams(
  private val context: android.content.Context) : Function0<org.koin.core.parameter.DefinitionParameters> {
  override fun invoke(): org.koin.core.parameter.DefinitionParameters = parametersOf(context)
}
