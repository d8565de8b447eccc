package thousand.group.azimutgas.views.auth.di

object LoginPresenterFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters,
        thousand.group.azimutgascourier.views.auth.presenters.login.LoginPresenter> {
  override fun invoke(scope: org.koin.core.scope.Scope,
      parameters: org.koin.core.parameter.DefinitionParameters): thousand.group.azimutgascourier.views.auth.presenters.login.LoginPresenter {
    // Callers must pass a Context as the first parameter; the same Context feeds the presenter and
    // the ResourceManager lookup.
    val context = parameters.component1<android.content.Context>()
    return thousand.group.azimutgascourier.views.auth.presenters.login.LoginPresenter(context,
        scope.get<thousand.group.atlas.global.system.ResourceManager>(parameters = thousand.group.azimutgas.views.auth.di.LoginPresenterParams(context)),
        scope.get<thousand.group.azimutgascourier.views.auth.interactors.LoginInteractor>())
  }
}
