package thousand.group.atlas.global.utils.extensions

import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Marks the item at pos without calling the item selected listener.
 */
fun BottomNavigationView.setChecked(pos: Int) {
    menu.getItem(pos).isChecked = true
}

/**
 * The group is made non-exclusive for the moment, since an exclusive group keeps one item checked.
 */
fun BottomNavigationView.uncheckAllItems() {
    menu.setGroupCheckable(0, true, false)
    for (i in 0 until menu.size()) {
        menu.getItem(i).isChecked = false
    }
    menu.setGroupCheckable(0, true, true)
}
