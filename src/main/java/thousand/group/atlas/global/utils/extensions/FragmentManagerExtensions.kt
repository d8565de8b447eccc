package thousand.group.atlas.global.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.replaceFragment(containerId: Int, fragment: Fragment, tag: String) {
    beginTransaction()
        .replace(containerId, fragment, tag)
        .commit()
}

/**
 * Back returns to the fragment this one replaced.
 */
fun FragmentManager.replaceFragmentWithBackStack(containerId: Int, fragment: Fragment, tag: String) {
    beginTransaction()
        .replace(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit()
}

/**
 * Laid over the current fragment, which keeps its view; back removes this one.
 */
fun FragmentManager.addFragmentWithBackStack(containerId: Int, fragment: Fragment, tag: String) {
    beginTransaction()
        .add(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit()
}

/**
 * Empties the back stack first, so the new fragment is the only one left.
 */
fun FragmentManager.clearAndReplaceFragment(containerId: Int, fragment: Fragment, tag: String) {
    popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    replaceFragment(containerId, fragment, tag)
}
