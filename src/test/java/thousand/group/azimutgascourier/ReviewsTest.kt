/*
 * Robolectric tests of the courier's reviews screen, which is reached from the profile tab, and of
 * the date format its rows use. Each test first signs in through Host, whose routes answer the
 * app's HTTP calls. It then queues review pages with serveReviews and checks what the screen shows
 * and which pages it requests. Refreshes go through the refresh helper.
 */
package thousand.group.azimutgascourier

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import thousand.group.atlas.global.utils.helpers.DateParser
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import thousand.group.azimutgascourier.views.main.presenters.comments.CommentsFragment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    /**
     * Every test starts with a Host that answers the sign-in check with the fixture user; tearDown
     * closes it after each test.
     */
    private val host = Host().apply { serve("GET /courier/auth", 200, Fixtures.user()) }

    @After
    fun tearDown() = host.close()

    /**
     * Rating and day are derived from the id: id 1 gives rating 1 % 5 + 1 = 2 and updated_at
     * "2020-03-02 10:15:00", which row 0 must show as "2" and "2 марта 2020".
     */
    private fun review(id: Int) = """{"first_name":"Айгерим","last_name":"Сапарова","avatar":"uploads/r$id.png","id":$id,
        "user_id":101,"courier_id":1,"rating":${id % 5 + 1},"text":"Отзыв $id","updated_at":"2020-03-0${id % 9 + 1} 10:15:00"}"""

    /** Serves the reviews: [pages] of review ids by number, an empty page after them. */
    private fun serveReviews(vararg pages: List<Int>) = host.serve("GET /courier/reviews") { req ->
        val n = req.requestUrl!!.queryParameter("page")!!.toInt()
        // The 1-based page query picks a list from pages, and a page past them gets empty data;
        // with pages [1..10] and [11], page 3 answers []. A request without a page parameter fails
        // on the !!.
        host.json(200, """{"current_page":$n,"data":[${pages.getOrElse(n - 1) { emptyList() }.joinToString(",") { review(it) }}]}""")
    }

    /**
     * Page parameters of all review requests so far, in request order; callers drop the older ones
     * to look only at new requests.
     */
    private fun pagesAsked() = host.requestsTo("/courier/reviews").map { it.requestUrl!!.queryParameter("page") }

    /** Signs in, opens the profile tab and its review row; returns the reviews screen's view. */
    private fun openReviews(): Pair<MainActivity, View> {
        val main = host.signInToMain()
        main.findViewById<View>(R.id.navigation_profile).performClick()
        // The profile's review row exists only once the tab switch has finished, so each click
        // waits for the view it needs next.
        Host.await("profile") { main.findViewById<View>(R.id.comment_layout) != null }
        main.findViewById<View>(R.id.comment_layout).performClick()
        Host.await("reviews") { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is CommentsFragment }
        return main to main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.view!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun profileReviewRowShowsTheRatingAndThePagedReviews() {
        serveReviews((1..10).toList(), listOf(11))
        // The first avatar gets a 404; the test only checks further down that it was requested, so
        // the screen must stay usable after a failed image load.
        host.serve("GET /uploads/r1.png") { host.json(404, "") }
        val (_, view) = openReviews()
        // The bar must hold the rating divided by five: 4.5 gives 0.9 here and a row rating of 2
        // gives 0.4. The header's count of 7 is not the number of reviews served, which is eleven.
        assertEquals(0.9f, view.findViewById<RatingBar>(R.id.rating_bar).rating, 0.01f)
        assertEquals("4.5" to "Отзывов: 7", text(view, R.id.rating_text) to text(view, R.id.comments_text))

        val list = view.findViewById<RecyclerView>(R.id.comment_list)
        Host.await("first page") { list.adapter?.itemCount == 10 }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Айгерим Сапарова", "Отзыв 1", "2", "2 марта 2020"),
            listOf(R.id.name_text, R.id.comments_text, R.id.rating_text, R.id.comment_creation_date).map { text(row, it) })
        assertEquals(0.4f, row.findViewById<RatingBar>(R.id.rating_bar_item).rating, 0.01f)
        Host.await("avatar") { host.requestsTo("/uploads/r1.png").isNotEmpty() }

        list.scrollBy(0, 10000)
        Host.await("second page") { list.adapter?.itemCount == 11 }
        // The number of requests before the refresh is kept, so only a page-1 request made after
        // it counts.
        val asked = pagesAsked().size
        refresh(view.findViewById(R.id.swipe_refresh))
        Host.await("refresh") { pagesAsked().drop(asked).contains("1") }
    }

    @Test
    fun reviewsShowTheEmptyTextAndTheServersMessage() {
        serveReviews()
        val (main, view) = openReviews()
        Host.await("empty text") { view.findViewById<View>(R.id.empty_main_text).isShown }

        host.serve("GET /courier/reviews", 500, Fixtures.message("Reviews are unavailable."))
        refresh(view.findViewById(R.id.swipe_refresh))
        Host.await("message") { Fixtures.texts(main).contains("Reviews are unavailable.") }
    }

    @Test
    fun dateParserReadsTheServersDateForm() {
        // A Russian default locale gives Russian month names; input without a time is expected
        // back unchanged.
        Locale.setDefault(Locale("ru"))
        assertEquals("24 марта 2020", DateParser.formatToFullMonthNameWithYearCreate("2020-03-24 08:45:00"))
        assertEquals("2020-03-24", DateParser.formatToFullMonthNameWithYearCreate("2020-03-24"))
    }

    private fun refresh(swipe: SwipeRefreshLayout) {
        // Reads the layout's private listener by reflection and calls it as a swipe gesture would.
        // This breaks if the library renames the field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
