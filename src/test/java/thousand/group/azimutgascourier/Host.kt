package thousand.group.azimutgascourier

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import org.koin.core.context.stopKoin
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Does the host's part for the tests: serves the data a test gives at the address that the
 * app's server_url setting names, starts activities the way Android does and waits for the app.
 */
class Host {
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val routes = LinkedHashMap<String, (RecordedRequest) -> MockResponse>()
    private val server = MockWebServer()

    init {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path.substringBefore('?')
                val route = synchronized(routes) { routes["${request.method} $path"] }
                return route?.invoke(request) ?: MockResponse().setResponseCode(404).setBody("{\"message\":\"no route $path\"}")
            }
        })
        val url = java.net.URI(RuntimeEnvironment.getApplication().getString(R.string.server_url))
        server.start(InetAddress.getByName(url.host), url.port)
    }

    /** Answers "METHOD /path" (query left out) with [code] and [body]. */
    fun serve(route: String, code: Int = 200, body: String) = serve(route) { json(code, body) }

    fun serve(route: String, answer: (RecordedRequest) -> MockResponse) {
        synchronized(routes) { routes[route] = answer }
    }

    fun json(code: Int, body: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    /** Starts the app, signs in through the login screen and returns the main screen it opens. */
    fun signInToMain(user: String = Fixtures.user()): MainActivity {
        serve("POST /courier/sign-in", 200, user)
        val auth = launch()
        auth.findViewById<EditText>(R.id.phone_edit).setText("77011234567")
        auth.findViewById<EditText>(R.id.password_edit).setText("secret")
        auth.findViewById<View>(R.id.sign_in_btn).performClick()
        await("main screen") { shadowOf(auth).peekNextStartedActivity() != null }
        return next(auth) as MainActivity
    }

    fun requestsTo(path: String) = requests.filter { it.path.substringBefore('?') == path }

    fun close() {
        started.clear()
        server.shutdown()
        stopKoin()
    }

    companion object {
        /** Runs the main looper until [done] holds, while the app's io threads work. */
        fun await(what: String = "condition", timeoutMs: Long = 10000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
                Thread.sleep(10)
            }
        }

        /** The launcher activity of the manifest, started as the launcher starts it. */
        fun launch(): Activity {
            // Android creates the manifest's providers at start (Picasso's); Robolectric on first use only
            Robolectric.setupContentProvider(PicassoProvider::class.java)
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            return start(intent)
        }

        private val started = mutableListOf<ActivityController<out Activity>>()

        @Suppress("UNCHECKED_CAST")
        fun start(intent: Intent): Activity {
            // as Android does, an activity that finished is destroyed before the next one runs
            started.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); started.remove(it) }
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val controller = Robolectric.buildActivity(cls, intent).setup()
            started.add(controller)
            shadowOf(Looper.getMainLooper()).idle()
            return controller.get()
        }

        /** Starts the activity that [from] asked Android to start. */
        fun next(from: Activity): Activity {
            val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
            return start(intent)
        }
    }
}
