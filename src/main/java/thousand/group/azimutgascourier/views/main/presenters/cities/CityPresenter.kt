/*
 * Loads the city list from the interactor and marks the user's current city as selected. It then
 * hands the list to the view and forwards search text to the adapter filter. A tapped city is sent
 * out under "ACTION_CITY_CHANGED" and the screen is closed. The progress bar is shown while the
 * request runs and hidden when it succeeds or fails.
 */
package thousand.group.azimutgascourier.views.main.presenters.cities

import android.content.Context
import android.util.Log
import com.arellomobile.mvp.InjectViewState
import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.City
import thousand.group.azimutgascourier.views.main.interactors.CityInteractor

@InjectViewState
class CityPresenter(override val context: Context, private val resourceManager: ResourceManager, private val interactor: CityInteractor)
    : BasePresenter<CityView>() {

    companion object {
        const val TAG = "CityPresenter"
    }

    override fun onStart() {
        // The adapter must exist before the list arrives, because setList ignores data when there
        // is no adapter.
        viewState.setAdapter()
        getCities()
    }

    fun getCities() {
        connect(interactor.getCities()
            .doOnSubscribe { viewState.showProgressBar(true) }
            .doFinally { viewState.showProgressBar(false) }
            .subscribe({ response ->
                Log.i(TAG, "Code: ${response.code()}")
                Log.i(TAG, "Body: ${response.body()}")
                // Any code other than STATUS_CODE_200 is shown as an error built from the
                // response.
                if (response.code() == AppConstants.STATUS_CODE_200) {
                    // A null body or null userData shows nothing and no error. Matching is exact
                    // string equality. With user.city "A" and titles "A", "B", "A", both "A"
                    // entries are flagged.
                    response.body()?.let { list ->
                        interactor.userData?.let { user ->
                            for (city in list) if (user.city == city.title) city.isSelected = true
                            viewState.setList(list)
                        }
                    }
                } else {
                    viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                }
            }, { throwable ->
                viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, throwable))
            }))
    }

    fun search(text: String) {
        viewState.search(text)
    }

    fun setSelection(position: Int, model: City) {
        // Without a connection the selection is not sent and the screen stays open.
        if (isInternetActive()) {
            // The same string is passed for both arguments, and the tapped City travels with it.
            sendMessageReceiver("ACTION_CITY_CHANGED", "ACTION_CITY_CHANGED", model)
            viewState.goBack()
        }
        else viewState.showMessageError(R.string.message_error_internet_connection)
    }

    override fun onFinish() {}
    override fun internetError() {}
    override fun internetSuccess() {}
}
