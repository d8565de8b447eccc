/*
 * Shows the profile screen and passes user actions to ProfilePresenter, which answers through the
 * ProfileView methods to fill in text, switches, the avatar and the refresh and empty states. The
 * presenter is taken from a Koin scope opened in providePresenter and closed in onDestroy, so the
 * presenter lives as long as that scope. initController wires the click listeners and requests the
 * Firebase device token once the view exists, and onResume asks the presenter to update each time
 * the screen comes back. Navigation methods put other fragments into the activity's
 * fragment_container, and logout finishes the activity before starting AuthActivity.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import thousand.group.atlas.global.utils.extensions.addFragmentWithBackStack
import thousand.group.atlas.global.utils.extensions.replaceFragmentWithBackStack
import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.views.auth.presenters.activity.AuthActivity
import thousand.group.azimutgascourier.views.main.presenters.cities.CityFragment
import thousand.group.azimutgascourier.views.main.presenters.comments.CommentsFragment
import thousand.group.azimutgascourier.views.main.presenters.lang.LangFragment
import thousand.group.azimutgascourier.views.main.presenters.profile_edit.ProfileEditFragment

class ProfileFragment : BaseFragment(), ProfileView {

    companion object {
        const val TAG: String = "ProfileFragment"
        /**
         * Built by MainFragmentHelper from TAG and these arguments once, when the companion object
         * loads, and used as the back stack tag by other screens; being a var, it can be
         * reassigned.
         */
        var NAV_TAG: String = MainFragmentHelper.getJsonFragmentTag(MainFragmentHelper(TAG, true, 1, R.color.colorBlueFauxDenim))
        fun newInstance(): ProfileFragment = ProfileFragment()
    }

    @InjectPresenter
    lateinit var presenter: ProfilePresenter

    @ProvidePresenter
    fun providePresenter(): ProfilePresenter {
        // getOrCreateScope reuses PROFILE_SCOPE if it is still open, so the presenter comes from
        // the same scope until onDestroy closes it; the hosting activity is passed as a parameter
        // to the presenter's definition.
        return getKoin().getOrCreateScope(MainScope.PROFILE_SCOPE, named(MainScope.PROFILE_SCOPE)).get {
            parametersOf(activity)
        }
    }

    override val layoutRes: Int = R.layout.fragment_profile

    /**
     * Uses requireView(), so this must run after the fragment's view has been created, or it
     * throws.
     */
    override fun initController() {
        with(requireView()) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
                presenter.refresh()
            }
            findViewById<ConstraintLayout>(R.id.profile_data_view).setOnClickListener { presenter.openProfileMainEdit() }
            findViewById<ConstraintLayout>(R.id.email_layout).setOnClickListener { presenter.openProfileEmailEdit() }
            findViewById<ConstraintLayout>(R.id.comment_layout).setOnClickListener { presenter.openCommentFragment() }
            findViewById<ConstraintLayout>(R.id.city_layout).setOnClickListener { presenter.openCityFragment() }
            findViewById<ConstraintLayout>(R.id.lang_layout).setOnClickListener { presenter.openLangFragment() }
            // By the time a tap on the switch reaches this listener, the switch has already
            // toggled itself, so its current isChecked is the new value and is sent unchanged.
            findViewById<SwitchCompat>(R.id.push_layout_switch).setOnClickListener {
                presenter.setPush(findViewById<SwitchCompat>(R.id.push_layout_switch).isChecked)
            }
            findViewById<SwitchCompat>(R.id.audio_layout_switch).setOnClickListener {
                presenter.setAudio(findViewById<SwitchCompat>(R.id.audio_layout_switch).isChecked)
            }
            // A tap on the surrounding row does not toggle the switch, so the inverse of its
            // current state is sent as the requested value; the switch itself only changes when
            // setPush is called back.
            findViewById<ConstraintLayout>(R.id.push_layout).setOnClickListener {
                presenter.setPush(!findViewById<SwitchCompat>(R.id.push_layout_switch).isChecked)
            }
            findViewById<ConstraintLayout>(R.id.audio_layout).setOnClickListener {
                presenter.setAudio(!findViewById<SwitchCompat>(R.id.audio_layout_switch).isChecked)
            }
            findViewById<ConstraintLayout>(R.id.exit_layout).setOnClickListener { presenter.showExitDialog() }
            // The token arrives asynchronously. No failure listener is attached, so a failed
            // lookup sends nothing to the presenter.
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result: InstanceIdResult? ->
                val deviceToken = result?.token
                if (!TextUtils.isEmpty(deviceToken)) {
                    // TextUtils.isEmpty also returns true for null, so deviceToken is non-null
                    // here and the empty fallback only satisfies the type checker.
                    presenter.setDeviceToken(deviceToken ?: "")
                    Log.i(TAG, "Successfully deviceToken: $deviceToken")
                }
            }
        }
    }

    override fun initBundle(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {}

    override fun onDestroy() {
        // Closing the scope before super.onDestroy releases the presenter held in it, so a later
        // providePresenter builds a new one; getScopeOrNull makes this do nothing if the scope is
        // already closed.
        getKoin().getScopeOrNull(MainScope.PROFILE_SCOPE)?.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included, and again when a screen stacked on top is
        // popped.
        presenter.updateOnResume()
    }

    override fun showSwipe(isShow: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = isShow
    }

    override fun showEmptyView(isShow: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.empty_view).visible(isShow)
    }

    override fun showEmptyText(isShow: Boolean) {
        requireView().findViewById<TextView>(R.id.empty_text).visible(isShow)
    }

    override fun setTitle(resource: Int) {
        requireView().findViewById<TextView>(R.id.title_main).setText(resource)
    }

    override fun setAvatar(text: String) {
        // When the image cannot be loaded, ic_error is shown in the avatar view instead.
        Picasso.get().load(text).error(R.drawable.ic_error).into(requireView().findViewById<CircleImageView>(R.id.avatar))
    }

    override fun setName(text: String) {
        requireView().findViewById<TextView>(R.id.name_text).text = text
    }

    override fun setPhone(text: String) {
        requireView().findViewById<TextView>(R.id.number_text).text = text
    }

    override fun setLangText(resource: Int) {
        requireView().findViewById<TextView>(R.id.lang_text).setText(resource)
    }

    override fun setPush(mode: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.push_layout_switch).isChecked = mode
    }

    override fun setAudio(mode: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.audio_layout_switch).isChecked = mode
    }

    override fun setCommentCount(text: String) {
        requireView().findViewById<TextView>(R.id.comment_text).text = text
    }

    override fun setIIN(text: String) {
        requireView().findViewById<TextView>(R.id.iin_text).text = text
    }

    override fun <T> setEmail(text: T) {
        if (text is String)
            requireView().findViewById<TextView>(R.id.email_text).text = text
        else if (text is Int)
            requireView().findViewById<TextView>(R.id.email_text).setText(text)
    }

    override fun setCity(text: String) {
        // Leading and trailing whitespace is dropped, so " Almaty " is shown as "Almaty".
        requireView().findViewById<TextView>(R.id.city_text).text = text.trim()
    }

    /**
     * Uses replace, so the profile fragment is swapped out of the container until back is pressed,
     * unlike the city and language screens below.
     */
    override fun openProfileEditFragment(id: Int, mode: Int) {
        activity?.let { main ->
            main.supportFragmentManager?.let { manager -> manager.replaceFragmentWithBackStack(R.id.fragment_container, ProfileEditFragment.newInstance(id, mode), ProfileEditFragment.NAV_TAG) }
        }
    }

    override fun openCommentFragment() {
        activity?.let { main ->
            main.supportFragmentManager?.let { manager -> manager.replaceFragmentWithBackStack(R.id.fragment_container, CommentsFragment.newInstance(), CommentsFragment.NAV_TAG) }
        }
    }

    /**
     * Uses add, so CityFragment is stacked over the profile fragment, which stays in the container
     * underneath.
     */
    override fun openCityFragment() {
        activity?.let { main ->
            main.supportFragmentManager?.let { manager -> manager.addFragmentWithBackStack(R.id.fragment_container, CityFragment.newInstance(), CityFragment.NAV_TAG) }
        }
    }

    override fun openLangFragment() {
        activity?.let { main ->
            main.supportFragmentManager?.let { manager -> manager.addFragmentWithBackStack(R.id.fragment_container, LangFragment.newInstance(), LangFragment.NAV_TAG) }
        }
    }

    override fun showExitDialog() {
        // Only the positive button calls presenter.exit(). Both buttons dismiss the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.message_ask_exit_user)
            .setPositiveButton(R.string.label_yes) { dialog: DialogInterface, _: Int -> presenter.exit(); dialog.dismiss() }
            .setNegativeButton(R.string.label_no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    override fun openAuthActivity() {
        // finish only marks the activity for closing, so startActivity with the same context still
        // launches AuthActivity afterwards. Nothing happens if the fragment is detached.
        activity?.apply {
            finish()
            startActivity(Intent(this, AuthActivity::class.java))
        }
    }
}
