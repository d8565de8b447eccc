/*
 * Robolectric tests of the login screen against the local server that Host runs: a sign-in that
 * succeeds and one the server rejects. Each test builds its own Host, and tearDown closes it so
 * the server's port and the Koin context are free for the next test.
 */
package thousand.group.azimutgascourier

import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()


    @Test
    fun signInStoresTheCourierAndOpensTheMainScreen() {
        // The served user carries tok-9, the token that later requests must send.
        host.signInToMain(Fixtures.user(token = "tok-9"))
        val body = host.requestsTo("/courier/sign-in").single().body.readUtf8()
        // The body has a part named phone and holds the phone and password that signInToMain
        // typed.
        assertTrue(body.contains("name=\"phone\"") && body.contains("77011234567") && body.contains("secret"))

        // the next start goes straight to the main screen, with the stored token on requests
        val again = Host.launch()
        // With a courier stored, the launcher screen starts MainActivity at once.
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        Host.await("a request with the token") { host.requests.any { it.getHeader("Authorization") == "Bearer tok-9" } }
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        host.serve("POST /courier/sign-in", 401, Fixtures.message("Wrong phone number or password."))
        val auth = Host.launch()
        auth.findViewById<EditText>(R.id.phone_edit).setText("77011234567")
        auth.findViewById<EditText>(R.id.password_edit).setText("bad")
        auth.findViewById<android.view.View>(R.id.sign_in_btn).performClick()
        Host.await("message") { Fixtures.texts(auth).contains("Wrong phone number or password.") }
        assertTrue(!auth.isFinishing && shadowOf(auth).nextStartedActivity == null)
    }
}
