/*
 * Builds the JSON bodies the fake server returns and reads back what an activity shows, so tests
 * can wait for a server's message to appear.
 */
package thousand.group.azimutgascourier

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** JSON the tests serve, in the form of the app's model classes. */
object Fixtures {
    /**
     * A null email or avatar becomes JSON null and any other value is quoted, so avatar = null
     * gives "avatar":null. Values go in unescaped.
     */
    fun user(token: String = "tok-1", lang: String = "ru", push: Int = 1, sound: Int = 0, city: String = "Алматы",
             email: String? = "a@b.kz", firstName: String = "Арман", avatar: String? = "uploads/a.png") = """
        {"id":1,"first_name":"$firstName","middle_name":"С","last_name":"Жумабаев","phone":"77011234567",
         "avatar":${avatar?.let { "\"$it\"" }},"token":"$token","email":${email?.let { "\"$it\"" }},"lang":"$lang",
         "push":$push,"sound":$sound,"rating":4.5,"city":"$city","IIN":"900101300123","reviews_count":7}"""

    fun message(text: String) = """{"message":"$text"}"""

    /** Every text shown in the activity's windows (content, dialogs, snackbars). */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // isShown also checks every parent, so text under a hidden container is left out.
            if (v is TextView && v.isShown) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
