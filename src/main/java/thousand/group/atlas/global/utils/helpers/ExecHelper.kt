package thousand.group.atlas.global.utils.helpers

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread: at once when called there, otherwise posted to it.
 */
class ExecHelper {
    fun execute(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
