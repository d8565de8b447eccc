package thousand.group.azimutgascourier

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's launcher (start.sh runs it against the stub server): starts the app the way
 * Android does, signs in with the seed courier through the login screen and waits for the orders
 * list, writing a PNG of each screen to target/screens. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val auth = Host.launch()
        shot(auth, "1-login")
        auth.findViewById<EditText>(R.id.phone_edit).setText(System.getProperty("phone", "77011234567"))
        auth.findViewById<EditText>(R.id.password_edit).setText(System.getProperty("password", "courier123"))
        auth.findViewById<View>(R.id.sign_in_btn).performClick()
        Host.await("the main screen", 30000) { shadowOf(auth).peekNextStartedActivity() != null }
        val main = Host.next(auth)
        Host.await("the orders list", 30000) {
            (main.findViewById<RecyclerView>(R.id.orders_list)?.adapter?.itemCount ?: 0) > 0
        }
        shot(main, "2-orders")
    }

    private fun shot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
