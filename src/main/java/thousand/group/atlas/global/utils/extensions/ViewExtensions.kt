package thousand.group.atlas.global.utils.extensions

import android.view.View

/**
 * GONE, not INVISIBLE, when hidden, so the view takes no space.
 */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
