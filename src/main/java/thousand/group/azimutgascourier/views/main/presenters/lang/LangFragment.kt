/*
 * Shows a searchable list of languages and lets the user pick one. The presenter comes from the
 * Koin scope MainScope.LANG_SCOPE, which providePresenter creates or reuses and onDestroy closes.
 * The presenter drives the view by calling setAdapter and then setList. The search key on the
 * keyboard sends the query to the presenter, which calls search back to filter the adapter.
 * Tapping a row calls presenter.setSelection, which may end with goBack.
 */
package thousand.group.azimutgascourier.views.main.presenters.lang

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import thousand.group.azimutgascourier.global.adapters.LangSelectAdapter
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.model.locale.LangMode

class LangFragment : BaseFragment(), LangView {

    override val layoutRes: Int = R.layout.fragment_langs

    override fun initBundle(arguments: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    companion object {

        const val TAG = "LangFragment"
        /**
         * The navigation tag is the JSON form of a helper that carries TAG and the status bar
         * colour; it is computed once, when the companion object is first loaded.
         */
        var NAV_TAG = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(TAG, false, statusBarColor = R.color.colorBlueFauxDenim)
        )

        fun newInstance() = LangFragment()
    }

    @InjectPresenter
    lateinit var presenter: LangPresenter

    @ProvidePresenter
    fun providePresenter(): LangPresenter {
        // getOrCreateScope reuses a scope that already exists, so the presenter comes from the
        // same scope until onDestroy closes it; the activity is passed to it as a parameter.
        val scope = getKoin().getOrCreateScope(MainScope.LANG_SCOPE, named(MainScope.LANG_SCOPE))
        return scope.get { parametersOf(activity) }
    }

    private lateinit var adapter: LangSelectAdapter

    override fun initController() {
        requireView().findViewById<ImageView>(R.id.back_icon).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }

        })
        // Setting a listener makes the root layout clickable, so taps that land on it are consumed
        // here.
        requireView().findViewById<ConstraintLayout>(R.id.main_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Intentionally does nothing
            }
        })
        requireView().findViewById<EditText>(R.id.search_view).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action hides the keyboard and searches; returning false leaves
                // the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyboard(requireActivity())
                    presenter.search(v!!.text.toString())
                }
                return false
            }
        })
    }

    override fun onDestroy() {
        // Closing the scope means the next time this screen opens, it builds its objects in a new
        // scope; getScopeOrNull does nothing if the scope is already gone.
        getKoin().getScopeOrNull(MainScope.LANG_SCOPE)?.close()
        super.onDestroy()
    }

    override fun setAdapter() {
        // The adapter is created only once per fragment instance; its row callback passes the
        // position and model on to the presenter.
        if (!this::adapter.isInitialized) {
            adapter = LangSelectAdapter(requireContext()) { position, model ->
                presenter.setSelection(position, model)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun setList(list: MutableList<LangMode>) {
        // setList and search do nothing until setAdapter has run, so the presenter has to call
        // setAdapter first.
        if (this::adapter.isInitialized)
            adapter.setData(list)
    }

    override fun search(text: String) {
        if (this::adapter.isInitialized)
            // Android Filter runs the filtering off the calling thread and publishes the result
            // later.
            adapter.getFilter().filter(text)
    }

    override fun goBack() {
        activity?.onBackPressed()
    }
}
