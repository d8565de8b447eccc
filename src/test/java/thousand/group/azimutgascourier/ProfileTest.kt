/*
 * Robolectric tests of the profile tab: loading the courier from courier/auth, pull-to-refresh,
 * the offline fallback, and the push, sound, city and language settings, each of which posts to
 * /courier/edit. The companion holds helpers that ProfileEditTest also uses: signing in and
 * opening the profile, splitting multipart bodies into name-to-value maps, finding fragments by
 * tag, and cutting the network. The private helpers read the rows of the city and language lists,
 * their check marks and the search box. Each test gets a new Host, which answers and records the
 * HTTP traffic and is closed after the test.
 */
package thousand.group.azimutgascourier

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import thousand.group.azimutgascourier.views.main.presenters.cities.CityFragment
import thousand.group.azimutgascourier.views.main.presenters.lang.LangFragment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    companion object {
        // This is the phone number as the profile displays it; profile() takes its appearance as
        // the sign that the courier has loaded.
        const val PHONE = "+7 (701) 123-45-67"

        /** Signs in ([user] stored) and taps the profile tab. */
        fun openProfile(host: Host, user: String = Fixtures.user()): MainActivity {
            // The tab is clicked on the activity returned by signInToMain, which received the user
            // as stored data.
            return host.signInToMain(user).also { it.findViewById<View>(R.id.navigation_profile).performClick() }
        }

        /** The profile shown, courier/auth answering [user]. */
        fun profile(host: Host, user: String = Fixtures.user()): MainActivity {
            // The auth answer is served before the tab opens, as the failed-load test also does.
            host.serve("GET /courier/auth", 200, user)
            return openProfile(host, user).also { main -> Host.await("profile") { Fixtures.texts(main).contains(PHONE) } }
        }

        /** The text parts of a multipart request, by name. */
        fun parts(r: RecordedRequest): Map<String, String> {
            // The boundary is whatever follows "boundary=" in Content-Type; the !! fails the test
            // if the header is missing.
            val boundary = r.getHeader("Content-Type")!!.substringAfter("boundary=")
            // Splitting on "--boundary" yields the preamble, one chunk per part and the closing
            // "--" tail, and chunks with no name= are dropped. For example, a chunk holding
            // name="push", a blank line and then "0" with CRLF gives "push" to "0". A file part
            // yields its raw bytes as text, and if two parts share a name, toMap keeps the last
            // one.
            return r.body.clone().readUtf8().split("--$boundary").mapNotNull { p ->
                Regex("name=\"([^\"]+)\"").find(p)?.let { it.groupValues[1] to p.substringAfter("\r\n\r\n").removeSuffix("\r\n") }
            }.toMap()
        }

        // This returns null when no fragment with that tag is added.
        fun tagged(main: MainActivity, tag: String) = main.supportFragmentManager.findFragmentByTag(tag)

        // With the active network info cleared, the app's connectivity checks find no network for
        // the rest of the test.
        fun setOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(null)
    }

    /**
     * This lists every recorded edit, in the order received, as parsed parts.
     */
    private fun edits() = host.requestsTo("/courier/edit").map { parts(it) }

    /**
     * Only the rows currently attached to the RecyclerView are returned; the result is empty when
     * no list is shown.
     */
    private fun rows(main: Activity) = main.findViewById<RecyclerView>(R.id.list)?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } ?: listOf()

    private fun text(row: View) = row.findViewById<TextView>(R.id.text).text.toString()

    /**
     * This fails unless exactly one attached row has that text.
     */
    private fun row(main: Activity, text: String) = rows(main).single { text(it) == text }

    /** Taps [layout] of the profile and waits for the list it opens to show [texts]. */
    private fun openList(main: Activity, layout: Int, vararg texts: String) {
        main.findViewById<View>(layout).performClick()
        // containsAll lets the list show more rows than the ones named.
        Host.await("list") { rows(main).map { text(it) }.containsAll(texts.toList()) }
    }

    /**
     * These are the rows whose mark icon is visible, meaning the current choice.
     */
    private fun marked(main: Activity) = rows(main).filter { it.findViewById<View>(R.id.mark_icon).visibility == View.VISIBLE }.map { text(it) }

    private fun search(main: Activity, text: String, vararg shown: String) {
        // The text is set and then the IME search action is fired, as a keyboard's search key
        // would.
        main.findViewById<EditText>(R.id.search_view).apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Rows must equal shown exactly and in order, so an extra match keeps the wait going.
        Host.await("search") { rows(main).map { text(it) } == shown.toList() }
    }

    private fun switch(main: Activity, id: Int) = main.findViewById<SwitchCompat>(id)!!

    @Test
    fun profileTabShowsTheCourierFromTheServer() {
        // With no email, the placeholder text appears among the expected texts.
        val main = profile(host, Fixtures.user(email = null))
        assertTrue(Fixtures.texts(main).containsAll(listOf("Арман Жумабаев", "Русский", "7", "900101300123", "Не указано", "Алматы")))
        assertTrue(switch(main, R.id.push_layout_switch).isChecked)
        assertFalse(switch(main, R.id.audio_layout_switch).isChecked)
        // The fixture's avatar is requested from the same host that serves the API.
        Host.await("avatar from the server_url address") { host.requestsTo("/uploads/a.png").isNotEmpty() }
    }

    @Test
    fun aFailedLoadShowsTheServersMessageAndPullToRefreshLoadsAgainOrStopsOffline() {
        // A 500 with a message body shows both the server's message and the generic load-failure
        // text.
        host.serve("GET /courier/auth", 500, Fixtures.message("Server is down"))
        val main = openProfile(host)
        Host.await("message") { Fixtures.texts(main).containsAll(listOf("Server is down", "Не удалось загрузить данные")) }

        host.serve("GET /courier/auth", 200, Fixtures.user(email = "new@b.kz"))
        // what the pull does once its animation ends (Robolectric draws no frames to run that)
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The listener lives in a private field, so reflection is used to fire the refresh
        // directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // isRefreshing is set first, as a real pull would do, so the test can check that the
        // screen turns the spinner off.
        val pull = { swipe.isRefreshing = true; (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        pull()
        Host.await("reloaded") { Fixtures.texts(main).contains("new@b.kz") }
        assertFalse(main.findViewById<View>(R.id.empty_view).isShown || swipe.isRefreshing)
        // offline, a pull keeps what is shown and stops the spinner
        setOffline()
        pull()
        // This is checked right after the pull with no wait, so the offline stop happens at once.
        assertFalse(swipe.isRefreshing)
        assertTrue(Fixtures.texts(main).contains("new@b.kz"))
    }

    @Test
    fun offlineTheStoredCourierIsShownUncovered() {
        // No courier/auth answer is served and the network is cut before the tab opens, so the
        // stored user is the only data available.
        val main = host.signInToMain(Fixtures.user(firstName = "Ерлан"))
        setOffline()
        main.findViewById<View>(R.id.navigation_profile).performClick()
        Host.await("stored courier") { Fixtures.texts(main).containsAll(listOf("Ерлан Жумабаев", PHONE)) }
        // The visible rectangles of the name and the empty view must not overlap.
        val name = Rect().also { main.findViewById<View>(R.id.name_text).getGlobalVisibleRect(it) }
        val cover = Rect().also { main.findViewById<View>(R.id.empty_view).getGlobalVisibleRect(it) }
        assertFalse(Rect.intersects(name, cover))
    }

    @Test
    fun pushSwitchAndSoundRowSendTheirValueAndStoreIt() {
        val main = profile(host, Fixtures.user(push = 1, sound = 0))
        // The handler echoes back push and sound, defaulting them to 0 and 1 when a part is
        // absent; the push tap sends no sound part, so its reply has push 0 and sound 1.
        host.serve("POST /courier/edit") { r ->
            val p = parts(r)
            host.json(200, Fixtures.user(push = (p["push"] ?: "0").toInt(), sound = (p["sound"] ?: "1").toInt()))
        }
        switch(main, R.id.push_layout_switch).performClick()
        Host.await("push stored") { LocaleStorage.getPush() == 0 && edits().size == 1 }
        // Only push and the device fields are sent, so the switch sends just its own setting.
        assertEquals(mapOf("push" to "0", "device_type" to "android"), edits()[0].filterKeys { it != "device_token" })
        assertFalse(switch(main, R.id.push_layout_switch).isChecked)

        // The row, not its switch, is tapped, and the second edit carries sound=1.
        main.findViewById<View>(R.id.audio_layout).performClick()
        Host.await("sound stored") { LocaleStorage.getSound() == 1 }
        assertEquals("1", edits()[1]["sound"])
        assertTrue(switch(main, R.id.audio_layout_switch).isChecked)
    }

    @Test
    fun aRejectedEditShowsTheServersMessageTurnsTheSwitchBackAndKeepsTheLanguage() {
        val main = profile(host, Fixtures.user(push = 1))
        host.serve("POST /courier/edit", 422, Fixtures.message("Not now"))
        switch(main, R.id.push_layout_switch).performClick()
        Host.await("message") { Fixtures.texts(main).contains("Not now") }
        // After the 422 reply the switch goes back to checked.
        assertTrue(switch(main, R.id.push_layout_switch).isChecked)
        assertEquals(0, LocaleStorage.getPush())

        openList(main, R.id.lang_layout, "Английский")
        row(main, "Английский").performClick()
        Host.await("second edit") { edits().size == 2 }
        // The language pick is still sent with no new answer served, while the stored language
        // stays ru.
        assertEquals("en", edits()[1]["lang"])
        assertEquals("ru", LocaleStorage.language)
        // The activity is neither finishing nor destroyed, so the rejected language causes no
        // recreation.
        assertFalse(main.isFinishing || main.isDestroyed)
    }

    @Test
    fun cityPickIsSentAndTheProfileReloadsWithIt() {
        val main = profile(host, Fixtures.user(city = "Алматы"))
        // The cities carry ids, and a pick is expected to send the id rather than the title.
        host.serve("GET /cities", 200, """[{"id":1,"title":"Алматы"},{"id":2,"title":"Астана"},{"id":3,"title":"Шымкент"}]""")
        host.serve("POST /courier/edit") { host.json(200, Fixtures.user(city = "Астана")) }
        openList(main, R.id.city_layout, "Алматы", "Астана", "Шымкент")
        // Only the profile's current city is marked.
        assertEquals(listOf("Алматы"), marked(main))
        search(main, "аст", "Астана")

        // This answer is served before the pick so that the reload after the edit returns the new
        // city.
        host.serve("GET /courier/auth", 200, Fixtures.user(city = "Астана"))
        row(main, "Астана").performClick()
        Host.await("new city") { main.findViewById<TextView>(R.id.city_text).text == "Астана" }
        // The city goes out as its id, "2" for the second entry.
        assertEquals("2", edits().single()["city_id"])
        // The city list closes after the pick.
        assertNull(tagged(main, CityFragment.NAV_TAG))
    }

    @Test
    fun offlineACityPickAndTheLanguageRowShowTheConnectionMessage() {
        val main = profile(host)
        host.serve("GET /cities", 200, """[{"id":1,"title":"Алматы"},{"id":2,"title":"Астана"}]""")
        openList(main, R.id.city_layout, "Астана")
        // The network is cut after the list has loaded, so the failure comes at the edit.
        setOffline()
        row(main, "Астана").performClick()
        Host.await("message") { Fixtures.texts(main).contains("Нет подключения к интернету") }
        main.findViewById<View>(R.id.back_icon).performClick()
        main.findViewById<View>(R.id.lang_layout).performClick()
        Host.await("city list closed") { tagged(main, CityFragment.NAV_TAG) == null }
        assertNull(tagged(main, LangFragment.NAV_TAG))
        // Neither the offline city pick nor the language row sent an edit, and the language list
        // never opened.
        assertTrue(edits().isEmpty())
    }

    @Test
    fun languagePickIsSentStoredAndTheScreenComesBackInKazakh() {
        val main = profile(host, Fixtures.user(lang = "ru"))
        host.serve("POST /courier/edit") { host.json(200, Fixtures.user(lang = "kz")) }
        val created = mutableListOf<Activity>()
        // A dynamic proxy implements the lifecycle callbacks with one handler: it records each
        // created activity and returns null for every method.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Application.ActivityLifecycleCallbacks::class.java)) { _, m, args ->
                if (m.name == "onActivityCreated") created.add(args[0] as Activity); null
            } as Application.ActivityLifecycleCallbacks)
        openList(main, R.id.lang_layout, "Казахский", "Русский", "Английский")
        assertEquals(listOf("Русский"), marked(main))
        search(main, "каз", "Казахский")
        row(main, "Казахский").performClick()

        // A newly created activity showing the Kazakh text proves that the screen was rebuilt
        // after the pick.
        Host.await("recreated in Kazakh (values-kk)") { created.isNotEmpty() && Fixtures.texts(created.last()).contains("Тапсырыстар") }
        assertEquals("kz", edits().single()["lang"])
        // The reply's lang "kz" is stored as the locale code "kk".
        assertEquals("kk", LocaleStorage.language)
    }
}
