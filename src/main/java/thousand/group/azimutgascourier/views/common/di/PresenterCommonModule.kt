package thousand.group.azimutgascourier.views.common.di

import android.content.Context
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import thousand.group.azimutgascourier.global.constants.scopes.CommonScope
import thousand.group.azimutgascourier.views.common.presenters.photo_select.PhotoSelectPresenter

/**
 * The presenter takes the host activity as its Context parameter; the same Context builds its
 * ResourceManager.
 */
val presenterCommonModule = module {
    scope(named(CommonScope.PHOTO_EDIT_SCOPE)) {
        scoped { (context: Context) -> PhotoSelectPresenter(context, get { parametersOf(context) }, get()) }
    }
}
