/*
 * Keeps a fixed list of three languages and marks the user's current one when the view starts. It
 * then has the view build its adapter and show the list. Search text is passed straight back to
 * the view. Picking a language broadcasts it and closes the screen, but only when the internet is
 * available.
 */
package thousand.group.azimutgascourier.views.main.presenters.lang

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.locale.LangMode
import thousand.group.azimutgascourier.views.main.interactors.LangInteractor

@InjectViewState
class LangPresenter(
    override val context: Context,
    private val resourceManager: ResourceManager,
    private val interactor: LangInteractor
) : BasePresenter<LangView>() {

    override fun internetSuccess() {
    }

    override fun internetError() {
    }

    override fun onFinish() {
    }

    /**
     * The second value of each entry is the code compared with the user's stored language.
     */
    private val langList = mutableListOf<LangMode>(
        LangMode(
            resourceManager.getString(R.string.field_lang_kz),
            "kz",
            "kk"
        ),
        LangMode(
            resourceManager.getString(R.string.field_lang_ru),
            "ru",
            "ru"
        ),
        LangMode(
            resourceManager.getString(R.string.field_lang_en),
            "en",
            "en"
        )
    )

    override fun onStart() {
        // For example, lang "ru" selects index 1; if userData is null or the code matches none of
        // the three, nothing is selected.
        interactor.userData?.let {
            when (it.lang) {
                langList[0].langCodeServer -> langList[0].isSelected = true
                langList[1].langCodeServer -> langList[1].isSelected = true
                langList[2].langCodeServer -> langList[2].isSelected = true
            }
        }
        viewState.setAdapter()
        viewState.setList(langList)
    }

    fun search(text: String) {
        viewState.search(text)
    }

    fun setSelection(position: Int, model: LangMode) {
        // With no connection, an error is shown and the screen stays open; otherwise the model is
        // sent with "ACTION_LANG_CHANGED" before the view goes back.
        if (isInternetActive()) {
            sendMessageReceiver("ACTION_LANG_CHANGED", "ACTION_LANG_CHANGED", model)
            viewState.goBack()
        } else
            viewState.showMessageError(R.string.message_error_internet_connection)
    }
}
