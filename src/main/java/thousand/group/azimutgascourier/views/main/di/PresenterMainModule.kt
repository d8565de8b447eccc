/*
 * Registers nine presenter definitions with Koin, each inside its own named scope, so a presenter
 * lives only as long as the scope instance that built it. Every definition takes a Context as a
 * runtime parameter and forwards it when resolving the presenter's second constructor argument.
 * The third argument is resolved without parameters.
 */
package thousand.group.azimutgascourier.views.main.di

import android.content.Context
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.views.main.presenters.activity.MainPresenter
import thousand.group.azimutgascourier.views.main.presenters.cities.CityPresenter
import thousand.group.azimutgascourier.views.main.presenters.comments.CommentsPresenter
import thousand.group.azimutgascourier.views.main.presenters.history.HistoryPresenter
import thousand.group.azimutgascourier.views.main.presenters.history_detail.HistoryDetailPresenter
import thousand.group.azimutgascourier.views.main.presenters.history_map.HistoryMapPresenter
import thousand.group.azimutgascourier.views.main.presenters.lang.LangPresenter
import thousand.group.azimutgascourier.views.main.presenters.profile.ProfilePresenter
import thousand.group.azimutgascourier.views.main.presenters.profile_edit.ProfileEditPresenter

/**
 * One scope per screen, named by its MainScope id; the screen opens it with that same id and
 * closes it in onDestroy. Every presenter gets the activity as its Context parameter, and the
 * ResourceManager is built with that Context.
 */
val presenterMainModule = module {
    scope(named(MainScope.MAIN_ACTIVITY_SCOPE)) {
        // scoped keeps one instance per open scope, so the Context from the first get builds the
        // presenter. Later gets in that scope return the same instance and ignore their
        // parameters; for example, a second get with another Context still returns the presenter
        // built with the first.
        scoped { (context: Context) -> MainPresenter(context, get { parametersOf(context) }, get()) }
    }

    // Every block below has the same shape. A new screen needs its own MainScope name plus a block
    // like this, because each presenter is defined only in the scope named for it.
    scope(named(MainScope.HISTORY_SCOPE)) {
        scoped { (context: Context) -> HistoryPresenter(context, get { parametersOf(context) }, get()) }
    }

    scope(named(MainScope.HISTORY_DETAIL_SCOPE)) {
        scoped { (context: Context) -> HistoryDetailPresenter(context, get { parametersOf(context) }, get()) }
    }

    scope(named(MainScope.HISTORY_MAP_SCOPE)) {
        scoped { (context: Context) -> HistoryMapPresenter(context, get { parametersOf(context) }, get()) }
    }

    scope(named(MainScope.PROFILE_SCOPE)) {
        scoped { (context: Context) -> ProfilePresenter(context, get { parametersOf(context) }, get()) }
    }

    scope(named(MainScope.PROFILE_EDIT_SCOPE)) {
        scoped { (context: Context) -> ProfileEditPresenter(context, get { parametersOf(context) }, get()) }
    }

    scope(named(MainScope.COMMENTS_SCOPE)) {
        scoped { (context: Context) -> CommentsPresenter(context, get { parametersOf(context) }, get()) }
    }

    scope(named(MainScope.CITIES_SCOPE)) {
        scoped { (context: Context) -> CityPresenter(context, get { parametersOf(context) }, get()) }
    }

    scope(named(MainScope.LANG_SCOPE)) {
        scoped { (context: Context) -> LangPresenter(context, get { parametersOf(context) }, get()) }
    }
}
