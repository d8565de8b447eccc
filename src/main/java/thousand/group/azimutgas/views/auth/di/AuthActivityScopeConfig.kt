/*
 * Registers AuthPresenter in a Koin scope set as a scoped bean built by AuthPresenterFactory.
 * PresenterAuthModuleConfig applies it to the scope named by AuthScope.AUTH_ACTIVITY_SCOPE.
 */
package thousand.group.azimutgas.views.auth.di

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.error.DefinitionOverrideException
import org.koin.dsl.ScopeSet
import thousand.group.azimutgascourier.views.auth.presenters.activity.AuthPresenter

object AuthActivityScopeConfig : Function1<ScopeSet, Unit> {
  override fun invoke(scopeSet: ScopeSet): Unit {
    // Registers AuthPresenter as a scoped definition and refuses a duplicate one
    val definition = BeanDefinition<AuthPresenter>(null, scopeSet.qualifier, AuthPresenter::class)
    definition.definition = AuthPresenterFactory
    definition.kind = Kind.Scoped
    // Kind.Scoped gives one instance per open scope, and Options(false, false) makes it neither
    // eager nor overriding.
    scopeSet.declareDefinition(definition, Options(false, false))
    // An equal definition already in the set stops the add below.
    if (scopeSet.definitions.contains(definition)) {
      throw DefinitionOverrideException("Can't add definition $definition for scope ${scopeSet.qualifier} as it already exists")
    }
    scopeSet.definitions.add(definition)
  }
}
