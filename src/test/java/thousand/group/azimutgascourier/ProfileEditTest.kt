/*
 * Robolectric tests of the profile editor, driven through the real MainActivity against a Host
 * that serves canned HTTP answers and records the requests made. Each test opens the editor from a
 * profile row, types text or picks a photo, taps save, and then checks three things: the multipart
 * fields sent to /courier/edit, what LocaleStorage holds afterwards, and what the screen shows.
 * Permission prompts are answered by replaying the result intent that the system dialog would
 * send. Picked or captured images are backed by an in-memory PNG registered with the shadow
 * content resolver. All helpers of one test share the same host, which is closed after the test.
 */
package thousand.group.azimutgascourier

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import thousand.group.azimutgascourier.ProfileTest.Companion.parts
import thousand.group.azimutgascourier.ProfileTest.Companion.setOffline
import thousand.group.azimutgascourier.ProfileTest.Companion.tagged
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.views.common.presenters.photo_select.PhotoSelectDialogFragment
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import thousand.group.azimutgascourier.views.main.presenters.profile_edit.ProfileEditFragment
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

/**
 * Native graphics let the PNG decode into a real bitmap, which the gallery test needs in order to
 * see a BitmapDrawable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileEditTest {
    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the permissions the photo card asks for, in the order it asks; answer() results
     * are compared with this list, so the order matters.
     */
    private val perms = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    /**
     * This extra key is read from the request intent to learn which names were asked, and written
     * back into the reply as the platform's permission dialog does.
     */
    private val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

    /**
     * Closing the host after each test means every test starts with a fresh Host.
     */
    @After
    fun tearDown() = host.close()

    /** The editor opened from the profile's [row]; location allowed earlier (else its request would still be pending). */
    private fun edit(row: Int): MainActivity {
        // Location is granted up front so that no location request sits in the started-activity
        // queue where answer() would pick it up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The sign-in and profile starts are cleared, so later nextStartedActivityForResult calls
        // see only what the editor starts.
        val main = ProfileTest.profile(host).also { shadowOf(it).clearNextStartedActivities() }
        main.findViewById<View>(row).performClick()
        // A fragment that is found but not yet resumed does not count as the editor being open.
        Host.await("editor") { tagged(main, ProfileEditFragment.NAV_TAG)?.isResumed == true }
        return main
    }

    /** Answers the pending permission request as the system's dialog does; gives the names asked for. */
    private fun answer(main: MainActivity, result: Int): List<String> {
        // The permission request appears as an activity started for a result; its intent supplies
        // both the asked names and the key for receiveResult.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val asked = request.getStringArrayExtra(names)!!
        // Only a grant changes the shadow app's permission state; a denial leaves the permissions
        // missing for later checks.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*asked)
        // The reply holds one result code per asked name; for example, three names with
        // PERMISSION_DENIED give [-1, -1, -1].
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(names, asked)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { result }))
        return asked.toList()
    }

    /**
     * The !! fails the test if the TextInputLayout has no inner EditText.
     */
    private fun type(main: Activity, field: Int, text: String) = main.findViewById<TextInputLayout>(field).editText!!.setText(text)

    private fun save(main: Activity, requests: Int) {
        main.findViewById<View>(R.id.save_btn).performClick()
        // The wait ends only when the count of recorded edits equals requests, so the caller
        // passes the total expected so far, not only the new ones.
        Host.await("save") { host.requestsTo("/courier/edit").size == requests }
    }

    /**
     * This returns null while no fragment with the dialog's tag is added.
     */
    private fun photoDialog(main: MainActivity) = tagged(main, PhotoSelectDialogFragment.NAV_TAG) as DialogFragment?

    /** Taps [button] of the photo dialog; gives the intent it started for a result. */
    private fun choose(main: MainActivity, button: Int): Intent {
        // It waits for the dialog itself to be showing, not just for the fragment to be added,
        // because a view inside it is clicked next.
        Host.await("photo dialog") { photoDialog(main)?.dialog?.isShowing == true }
        photoDialog(main)!!.requireView().findViewById<View>(button).performClick()
        // The caller uses the returned intent both to check its action and to send the picked or
        // captured result back.
        return shadowOf(main).nextStartedActivityForResult.intent
    }

    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        // Idling runs the work the click posted, such as the next dialog or the permission
        // request, before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [uri] gives a real image, as the gallery's or the camera's content does. */
    private fun image(uri: Uri): Uri {
        // This is a 300x400 all-black RGB image encoded as PNG in memory.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Each open of the uri gets a new stream over the same bytes, so the image can be read
        // more than once.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) }
        return uri
    }

    @Test
    fun nameEditIsSavedStoredAndShownOnTheProfile() {
        val main = edit(R.id.profile_data_view)
        // The name row opens the editor with the email field hidden.
        assertFalse(main.findViewById<View>(R.id.layout_email).isShown)
        // The typed name has spaces around it, while the sent first_name below has none.
        type(main, R.id.name_edit_text, " Ерлан ")
        type(main, R.id.surname_edit_text, "Жумабаев")
        host.serve("POST /courier/edit", 200, Fixtures.user(firstName = "Ерлан", token = "tok-2"))
        // The same user is served for the profile's reload after the save; the name shown on the
        // profile is checked after that.
        host.serve("GET /courier/auth", 200, Fixtures.user(firstName = "Ерлан", token = "tok-2"))
        save(main, 1)

        Host.await("profile with the new name") { Fixtures.texts(main).contains("Ерлан Жумабаев") }
        // The editor fragment is gone, so a successful save closes it.
        assertNull(tagged(main, ProfileEditFragment.NAV_TAG))
        val sent = parts(host.requestsTo("/courier/edit").single())
        // device_token is left out of the map comparison because its value is not fixed; the next
        // line only checks its length.
        assertEquals(mapOf("first_name" to "Ерлан", "last_name" to "Жумабаев", "device_type" to "android"), sent - "device_token")
        assertTrue(sent.getValue("device_token").length > 8)
        // Both the user from the edit reply and its token replace what was stored.
        assertEquals("Ерлан", LocaleStorage.getUserModel()!!.first_name)
        assertEquals("tok-2", LocaleStorage.getAccessToken())
    }

    @Test
    fun emailEditSendsOnlyTheEmailAndShowsTheServersMessageOrTheConnectionText() {
        val main = edit(R.id.email_layout)
        // The email row opens the editor with the name fields hidden.
        assertFalse(main.findViewById<View>(R.id.layout_main).isShown)
        type(main, R.id.email_edit_text, "bad-mail")
        host.serve("POST /courier/edit", 422, Fixtures.message("The email is invalid."))
        save(main, 1)
        Host.await("message") { Fixtures.texts(main).contains("The email is invalid.") }
        // Only email and the two device fields are sent, in this order; no name fields are
        // included.
        assertEquals(listOf("email", "device_type", "device_token"), parts(host.requestsTo("/courier/edit")[0]).keys.toList())
        // After the 422 reply the stored email keeps its earlier value.
        assertEquals("a@b.kz", LocaleStorage.getUserModel()!!.email)

        // With no active network the save never reaches the host: the count stays at 1 and the
        // editor stays open.
        setOffline()
        main.findViewById<View>(R.id.save_btn).performClick()
        Host.await("connection text") { Fixtures.texts(main).contains("Нет подключения к интернету") }
        assertEquals(1, host.requestsTo("/courier/edit").size)
        assertTrue(tagged(main, ProfileEditFragment.NAV_TAG)!!.isResumed)
    }

    @Test
    fun photoFromTheGalleryIsShownSentAsTheAvatarAndShownOnTheProfile() {
        val main = edit(R.id.profile_data_view)
        main.findViewById<View>(R.id.photo_card).performClick()
        // Tapping the photo card asks for all three permissions in one request; granting them
        // leads to the photo dialog.
        assertEquals(perms, answer(main, PackageManager.PERMISSION_GRANTED))
        val pick = choose(main, R.id.gallery_btn)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The result carries a documents-provider content uri that is backed by the in-memory PNG.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image(Uri.parse("content://com.android.providers.media.documents/document/image%3A7"))))
        // with the clock running: Picasso's dispatcher hands its loads over 200 ms on
        Host.await("photo shown") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); main.findViewById<ImageView>(R.id.photo).drawable is BitmapDrawable }

        // The reply names an avatar path, so after the save the profile fetches that file from the
        // host.
        host.serve("POST /courier/edit", 200, Fixtures.user(avatar = "uploads/avatars/1-1.jpeg"))
        host.serve("GET /courier/auth", 200, Fixtures.user(avatar = "uploads/avatars/1-1.jpeg"))
        save(main, 1)
        // The body is cloned before reading so that the recorded buffer is not consumed.
        val body = host.requestsTo("/courier/edit").single().body.clone().readUtf8()
        // The picked PNG is sent as a JPEG file part named avatar.
        assertTrue(body.contains("name=\"avatar\"; filename=\"avatar.jpg\"") && body.contains("Content-Type: image/jpeg"))
        Host.await("new avatar on the profile") { host.requestsTo("/uploads/avatars/1-1.jpeg").isNotEmpty() }
    }

    @Test
    fun permissionRationaleCancelIsADenialAndAFinalDenialOffersTheAppSettings() {
        val main = edit(R.id.profile_data_view)
        // With rationale on, tapping the card shows an explanation dialog before any system
        // request.
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        main.findViewById<View>(R.id.photo_card).performClick()
        // Choosing negative on the rationale counts as a denial: the denied text appears and no
        // request activity is started.
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        Host.await("denied") { Fixtures.texts(main).contains("Разрешение не предоставлено") }
        assertNull(shadowOf(main).nextStartedActivityForResult)

        main.findViewById<View>(R.id.photo_card).performClick()
        // Choosing positive goes on to the system request; rationale is then switched off so the
        // denial below is read as final.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        assertEquals(perms, answer(main, PackageManager.PERMISSION_DENIED))
        // The positive button of the dialog shown after the final denial leads to the app's
        // details settings.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Other started activities may be queued ahead, so the queue is drained; single() also
        // requires exactly one settings intent.
        val settings = generateSequence { shadowOf(main).nextStartedActivity }.single { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        assertEquals("package:thousand.group.azimutgascourier", settings.data.toString())
        // No photo dialog is open after a denial.
        assertNull(photoDialog(main))
    }

    @Test
    fun cameraPhotoWithThePermissionsHeldIsSentWithTheNames() {
        val main = edit(R.id.profile_data_view)
        // The permissions are already held, so the card opens the photo dialog without any
        // request.
        shadowOf(app).grantPermissions(*perms.toTypedArray())
        main.findViewById<View>(R.id.photo_card).performClick()
        val shot = choose(main, R.id.camera_btn)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // The image is registered at the EXTRA_OUTPUT uri that the camera intent carries, which is
        // where the shot is expected.
        image(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)
        // The camera result has no data intent, so the photo can only come from the output uri.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null)
        Host.await("photo dialog closed") { photoDialog(main) == null }

        type(main, R.id.name_edit_text, "Ерлан")
        host.serve("POST /courier/edit", 200, Fixtures.user())
        save(main, 1)
        // last_name is sent even though only the first name was typed, and the avatar part comes
        // after the text fields.
        assertEquals(listOf("first_name", "last_name", "device_type", "device_token", "avatar"), parts(host.requestsTo("/courier/edit").single()).keys.toList())
    }
}
