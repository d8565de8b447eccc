/*
 * Wraps a Context as a deferred parameter builder, which Koin invokes when resolving
 * ResourceManager for LoginPresenter.
 */
package thousand.group.azimutgas.views.auth.di

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class LoginPresenterParams(
  private val context: Context) : Function0<DefinitionParameters> {
  override fun invoke(): DefinitionParameters = parametersOf(context)
}
