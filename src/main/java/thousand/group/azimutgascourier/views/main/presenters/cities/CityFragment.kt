/*
 * Shows a searchable list of cities and reports the chosen one through CityPresenter. Moxy gets
 * the presenter from providePresenter, which resolves it from a Koin scope with the activity as
 * its parameter; onDestroy closes that scope. The presenter drives the screen through CityView.
 * setAdapter builds the adapter, setList fills it and search filters it. Tapping an item calls
 * presenter.setSelection. setList and search do nothing until setAdapter has run.
 */
package thousand.group.azimutgascourier.views.main.presenters.cities

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.adapters.CityAdapter
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.model.global.simple.City

class CityFragment : BaseFragment(), CityView {

    override val layoutRes = R.layout.fragment_cities

    @InjectPresenter
    lateinit var presenter: CityPresenter

    @ProvidePresenter
    fun providePresenter(): CityPresenter {
        // getOrCreateScope reuses a scope that is still open, so a second call before onDestroy
        // resolves from the same scope and does not build a new one.
        val scope = getKoin().getOrCreateScope(MainScope.CITIES_SCOPE, named(MainScope.CITIES_SCOPE))
        return scope.get<CityPresenter> {
            parametersOf(activity)
        }
    }

    private lateinit var adapter: CityAdapter

    override fun initBundle(arguments: Bundle?) { }
    override fun initView(savedInstanceState: Bundle?) { }

    override fun initController() {

        requireView().findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            activity?.onBackPressed()
        }

        // The empty listener makes the root layout clickable, so taps on blank areas are consumed
        // here rather than reaching views underneath.
        requireView().findViewById<ConstraintLayout>(R.id.main_layout).setOnClickListener { }

        requireView().findViewById<EditText>(R.id.search_view).setOnEditorActionListener { v, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                closeKeyboard(requireActivity())
                presenter.search(v.text.toString())
            }
            // Returning false even after a search leaves the editor's default action handling in
            // place.
            false
        }
    }

    override fun onDestroy() {
        // Closing the scope discards what it resolved, so the next providePresenter call starts
        // from a new scope; getScopeOrNull avoids failing when the scope is already gone.
        getKoin().getScopeOrNull(MainScope.CITIES_SCOPE)?.close()
        super.onDestroy()
    }

    override fun setAdapter() {
        // Repeated calls keep the first adapter and its data and only attach it to the current
        // RecyclerView.
        if (!::adapter.isInitialized) {
            adapter = CityAdapter(requireContext()) { position: Int, model: City ->
                presenter.setSelection(position, model)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun setList(list: List<City>) {
        // A list that arrives before setAdapter is dropped without notice; the presenter calls
        // setAdapter first in onStart to avoid this.
        if (::adapter.isInitialized) adapter.setData(list)
    }

    override fun search(text: String) {
        // The text goes to the adapter's Filter, so results are applied by the adapter rather than
        // returned here.
        if (::adapter.isInitialized) adapter.filter.filter(text)
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    companion object {
        const val TAG = "CityFragment"
        /**
         * The navigation tag is built once, from TAG, the false flag and the status bar colour.
         */
        var NAV_TAG: String = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(
                TAG,
                false,
                statusBarColor = R.color.colorBlueFauxDenim
            )
        )

        fun newInstance(): CityFragment = CityFragment()
    }
}
