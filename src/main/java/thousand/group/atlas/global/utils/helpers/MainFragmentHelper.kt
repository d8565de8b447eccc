package thousand.group.atlas.global.utils.helpers

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * What the main activity shows for a fragment. It travels as the fragment's tag, in JSON, so the
 * activity can read it back from any fragment it sees.
 */
data class MainFragmentHelper(
    val title: String,
    val isShowBottomNavBar: Boolean,
    val bottomNavPos: Int? = null,
    val statusBarColor: Int? = null
) {
    companion object {
        fun getJsonFragmentTag(helper: MainFragmentHelper): String = Gson().toJson(helper)

        /**
         * False for a tag that is not a helper's JSON, such as the login screen's plain tag.
         */
        fun isShowBottomNavBar(tag: String): Boolean = parse(tag)?.isShowBottomNavBar ?: false

        fun getBottomNavPos(tag: String): Int? = parse(tag)?.bottomNavPos

        fun getStatusBarColorRes(tag: String): Int? = parse(tag)?.statusBarColor

        private fun parse(tag: String): MainFragmentHelper? =
            try {
                Gson().fromJson(tag, MainFragmentHelper::class.java)
            } catch (e: JsonParseException) {
                null
            }
    }
}
