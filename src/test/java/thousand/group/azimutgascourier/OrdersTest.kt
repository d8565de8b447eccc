/*
 * Robolectric tests of the orders tab and the order detail screen against the local server, plus
 * one plain test of Paginator. The JSON for each order takes its status from the statuses map at
 * answer time, so a route handler that writes a new status there changes every later answer for
 * that order, list and detail alike; that is how accepting and delivering are played out. Routes
 * are served before signInToMain, and screens are found as the fragment in MainActivity's
 * container.
 */
package thousand.group.azimutgascourier

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import io.reactivex.Single
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import thousand.group.azimutgas.global.presentation.Paginator
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import thousand.group.azimutgascourier.views.main.presenters.history.HistoryFragment
import thousand.group.azimutgascourier.views.main.presenters.history_detail.HistoryDetailFragment

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /**
     * courier/auth is answered in every test; each test serves its own orders routes.
     */
    private val host = Host().apply { serve("GET /courier/auth", 200, Fixtures.user()) }

    @After
    fun tearDown() = host.close()

    /**
     * Status 1 has no name here, so its status_name renders as the text null.
     */
    private val names = mapOf(0 to "Новый", 2 to "В пути", 3 to "Доставлен", 4 to "Отменён")
    private val statuses = mutableMapOf<Int, Int>()

    /**
     * List entries differ only in id and status; price, address id and the rest are the same for
     * all.
     */
    private fun order(id: Int) = """{"id":$id,"status":${statuses[id]},"user_id":101,"courier_id":0,"address_id":201,
        "card_id":0,"pay_type":"cash","delivery_type":"courier","total_price":6500,"bonus":0,"status_name":"${names[statuses[id]]}"}"""

    private val abai = """{"id":201,"user_id":101,"lat":"43.2","long":"76.8","street":"Абая","porch":"2","home":"52","apartment":"17"}"""

    /**
     * address is raw JSON: the full address by default, or "null" for an order with none. The one
     * basket line is 2 × 6500 = 13000, matching total_price.
     */
    private fun detail(id: Int, address: String? = abai) = """{"id":$id,"status":${statuses[id]},
        "status_name":"${names[statuses[id]]}","user":${Fixtures.user(token = "")},"courier_id":0,"address":$address,
        "pay_type":"cash","pay_type_name":"Наличными","delivery_type":"courier","delivery_type_name":"Курьером",
        "total_price":13000,"baskets":[{"id":1,"category_id":1,"title":"Газовый баллон 50 л","short_description":"21 кг",
        "description":null,"price":6500,"image":null,"quantity":2,"total":13000}]}"""

    /** Serves the orders list: [pages] by number (new orders unless [statuses] says otherwise), an empty page after them. */
    private fun serveOrders(vararg pages: List<Int>) {
        // putIfAbsent keeps a status a test set beforehand and makes the rest new (0).
        pages.forEach { p -> p.forEach { statuses.putIfAbsent(it, 0) } }
        host.serve("GET /courier/orders") { req ->
            val n = req.requestUrl!!.queryParameter("page")!!.toInt()
            host.json(200, """{"current_page":$n,"data":[${pages.getOrElse(n - 1) { emptyList() }.joinToString(",") { order(it) }}]}""")
        }
    }

    private fun pagesAsked() = host.requestsTo("/courier/orders").map { it.requestUrl!!.queryParameter("page") }

    private fun list(main: MainActivity) = main.findViewById<RecyclerView>(R.id.orders_list)

    private fun row(main: MainActivity, position: Int): View {
        // A holder exists only once the row has been laid out, so this also waits for the list to
        // bind it.
        Host.await("row $position") { list(main)?.findViewHolderForAdapterPosition(position) != null }
        return list(main).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun screen(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun text(view: View?, id: Int) = view!!.findViewById<TextView>(id).text.toString()

    /** Taps the order at [position] and returns the detail screen's view once the order is shown. */
    private fun openDetail(main: MainActivity, position: Int, loaded: Boolean = true): View {
        row(main, position).performClick()
        Host.await("detail") { (screen(main) as? HistoryDetailFragment)?.view != null }
        val view = screen(main)!!.view!!
        // The fragment's view exists before the order arrives, so the filled sum marks the load;
        // loaded = false skips this for orders that fail to load.
        if (loaded) Host.await("order shown") { text(view, R.id.sum_text).isNotEmpty() }
        return view
    }

    private fun color(res: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), res)

    @Test
    fun ordersTabPagesRefreshesAndOpensTheTappedOrder() {
        // Thirteen orders: a page of ten and a short page of three.
        serveOrders((1..10).toList(), (11..13).toList())
        host.serve("GET /courier/orders/4") { host.json(200, detail(4)) }
        val main = host.signInToMain()
        assertTrue(screen(main) is HistoryFragment)

        // the first page, then the next one once the list nears its end
        Host.await("first page") { list(main).adapter?.itemCount == 10 }
        // Scrolls to the end, where the list is expected to ask for page 2.
        list(main).scrollBy(0, 10000)
        Host.await("two pages") { list(main).adapter?.itemCount == 13 }
        list(main).scrollToPosition(0)
        assertEquals("Заказ №1", text(row(main, 0), R.id.order_title))
        assertEquals("Новый", text(row(main, 0), R.id.order_status))

        // pull-to-refresh asks for the first page again
        val asked = pagesAsked().size
        refresh(main.findViewById(R.id.swipe_refresh))
        Host.await("refresh") { pagesAsked().drop(asked).contains("1") }

        // Position 3 holds order 4, the only order with a detail route.
        val detail = openDetail(main, 3)
        assertEquals(1, host.requestsTo("/courier/orders/4").size)
        assertEquals("Заказ №4", text(detail, R.id.title_main))
    }

    @Test
    fun orderDetailShowsCallsAcceptsAndSetsDelivered() {
        serveOrders(listOf(4))
        host.serve("GET /courier/orders/4") { host.json(200, detail(4)) }
        // Accepting writes status 2, so this and later answers carry its name.
        host.serve("GET /courier/orders/appoint/4") { statuses[4] = 2; host.json(200, detail(4)) }
        // The edit writes 3, so the list reloaded after delivery shows the delivered name.
        host.serve("POST /courier/orders/4/edit") { statuses[4] = 3; host.json(200, detail(4)) }
        val main = host.signInToMain()
        val view = openDetail(main, 0)
        // The expected address joins street, house and flat with their prefixes; the sum is the
        // detail's total_price, 13000.
        assertEquals(listOf("Заказ №4", "Новый", "ул. Абая, д. 52, кв. 17", "Наличными", "13000 ₸"),
            listOf(R.id.title_main, R.id.order_status, R.id.address_text, R.id.payment_status_text, R.id.sum_text).map { text(view, it) })
        val good = view.findViewById<RecyclerView>(R.id.goods_list).getChildAt(0)
        assertEquals(listOf("Газовый баллон 50 л", "2 шт.", "13000 ₸"), listOf(R.id.good_name, R.id.good_count, R.id.good_price).map { text(good, it) })

        view.findViewById<View>(R.id.call_phone_text).performClick()
        val dial = shadowOf(main).nextStartedActivity
        // The call row dials the phone of the order's user, 77011234567 in the fixture.
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:77011234567"), dial.action to dial.data)

        view.findViewById<View>(R.id.accept_text).performClick()
        Host.await("accepted") { text(view, R.id.order_status) == "В пути" }
        // After accepting, the status change button takes the accept button's place.
        assertTrue(view.findViewById<View>(R.id.status_change_text).isShown && !view.findViewById<View>(R.id.accept_text).isShown)

        view.findViewById<View>(R.id.status_change_text).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delivered).performClick()
        Host.await("back on the list") { screen(main) is HistoryFragment && list(main)?.adapter?.itemCount == 1 }
        // The delivered button sends delivered=1 as the whole request body.
        assertEquals("delivered=1", host.requestsTo("/courier/orders/4/edit").single().body.readUtf8())
        Host.await("new status") { text(row(main, 0), R.id.order_status) == "Доставлен" }
        assertTrue(Fixtures.texts(main).contains("Статус заказа изменён"))
    }

    @Test
    fun pagingStopsAfterTheEmptyPageUntilARefresh() {
        val asked = mutableListOf<Int>()
        val pages = mapOf(1 to listOf("a", "b"), 2 to listOf("c"))
        val shown = mutableListOf<List<String>>()
        // Records each page number asked and answers with that page, or an empty list for any
        // other number; Single.just holds the answer at once.
        val paginator = Paginator<String>({ n -> asked.add(n); Single.just(pages[n] ?: emptyList()) }, object : Paginator.ViewController<String> {
            // Only showData is recorded; the other callbacks are not checked.
            override fun showEmptyProgress(show: Boolean) {}
            override fun showEmptyError(show: Boolean, error: Throwable?) {}
            override fun showEmptyView(show: Boolean) {}
            override fun showData(show: Boolean, data: MutableList<String>) { shown.add(data) }
            override fun showErrorMessage(error: Throwable) {}
            override fun showRefreshProgress(show: Boolean) {}
            override fun showPageProgress(show: Boolean) {}
        })
        paginator.loadNewPage()
        paginator.refresh()
        repeat(3) { paginator.loadNewPage() }
        // Five calls made three requests, for pages 1, 2 and 3; after the empty page 3 no further
        // page is asked.
        assertEquals(listOf(1, 2, 3), asked)
        assertEquals(listOf("a", "b", "c"), shown.last())
        paginator.refresh()
        paginator.loadNewPage()
        // Refresh starts over at page 1, and the next load asks page 2 again.
        assertEquals(listOf(1, 2, 3, 1, 2), asked)
        assertEquals(listOf("a", "b", "c"), shown.last())
    }

    @Test
    fun ordersTabShowsTheEmptyTextAndTheServersMessage() {
        serveOrders(emptyList())
        val main = host.signInToMain()
        Host.await("empty text") { main.findViewById<View>(R.id.empty_text).isShown }
        assertTrue(!list(main).isShown)

        // The replaced route makes the refresh fail with 500; the message is shown and the empty
        // text stays.
        host.serve("GET /courier/orders", 500, Fixtures.message("Orders are unavailable."))
        refresh(main.findViewById(R.id.swipe_refresh))
        Host.await("message") { Fixtures.texts(main).contains("Orders are unavailable.") }
        assertTrue(main.findViewById<View>(R.id.empty_text).isShown)
    }

    @Test
    fun statusSetsColourAndButtonsAndTheAddressIsBuiltFromItsParts() {
        // status, address, the address shown, colour, bottom menu, accept button
        val cases = listOf(
            Triple(0, abai, "ул. Абая, д. 52, кв. 17") to Triple(R.color.colorTexasRose, true, true),
            Triple(2, abai.replace("\"17\"", "null"), "ул. Абая, д. 52") to Triple(R.color.colorTexasRose, true, false),
            Triple(3, abai.replace("\"52\"", "null"), "ул. Абая") to Triple(R.color.colorMountainMeadow, false, null),
            Triple(4, abai.replace("\"Абая\"", "null"), "Самовывоз") to Triple(R.color.colorRed, false, null),
            Triple(1, "null", "Самовывоз") to Triple(R.color.colorRed, true, false))
        // Order i + 1 gets case i's status and address; statuses is set first, and serveOrders'
        // putIfAbsent keeps it. For example case 2 is order 3, status 3, with no house number,
        // shown as the street alone.
        cases.forEachIndexed { i, (order, _) -> statuses[i + 1] = order.first; host.serve("GET /courier/orders/${i + 1}") { host.json(200, detail(i + 1, order.second)) } }
        serveOrders(cases.indices.map { it + 1 })
        val main = host.signInToMain()
        // Row and detail must use the same status colour; shown.third is null where the bottom
        // menu is hidden, and the button check is skipped.
        cases.forEachIndexed { i, (order, shown) ->
            assertEquals(color(shown.first), row(main, i).findViewById<TextView>(R.id.order_status).currentTextColor)
            val view = openDetail(main, i)
            assertEquals(order.third, text(view, R.id.address_text))
            assertEquals(color(shown.first), view.findViewById<TextView>(R.id.order_status).currentTextColor)
            assertEquals(shown.second, view.findViewById<View>(R.id.bottom_menu).isShown)
            shown.third?.let { accept ->
                assertEquals(listOf(accept, !accept), listOf(R.id.accept_text, R.id.status_change_text).map { view.findViewById<View>(it).isShown })
            }
            // Back returns to the list before the next row is opened.
            main.onBackPressed()
            Host.await("list") { screen(main) is HistoryFragment }
        }
    }

    @Test
    fun detailShowsTheServersMessageAndTheConnectionText() {
        serveOrders(listOf(1, 2))
        host.serve("GET /courier/orders/1", 404, Fixtures.message("Order not found."))
        host.serve("GET /courier/orders/2") { host.json(200, detail(2)) }
        host.serve("GET /courier/orders/appoint/2", 409, Fixtures.message("The order is already taken."))
        // The connection drops at the start, so the edit gets no response and the app is expected
        // to show its no-connection text.
        host.serve("POST /courier/orders/2/edit") { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) }
        val main = host.signInToMain()

        // Not waited for the sum, as a 404 order never fills it.
        val missing = openDetail(main, 0, loaded = false)
        Host.await("message") { Fixtures.texts(main).contains("Order not found.") }
        assertTrue(missing.findViewById<View>(R.id.empty_text).isShown)
        main.onBackPressed()

        val view = openDetail(main, 1)
        view.findViewById<View>(R.id.accept_text).performClick()
        Host.await("taken") { Fixtures.texts(main).contains("The order is already taken.") }
        assertEquals("Новый", text(view, R.id.order_status))

        // Replaces the 409 route, so the second tap succeeds.
        host.serve("GET /courier/orders/appoint/2") { statuses[2] = 2; host.json(200, detail(2)) }
        view.findViewById<View>(R.id.accept_text).performClick()
        Host.await("accepted") { view.findViewById<View>(R.id.status_change_text).isShown }
        view.findViewById<View>(R.id.status_change_text).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_canceled).performClick()
        Host.await("connection text") { Fixtures.texts(main).contains("Нет подключения к интернету") }
        assertEquals("delivered=0", host.requestsTo("/courier/orders/2/edit").single().body.readUtf8())
        assertTrue(screen(main) is HistoryDetailFragment)
    }

    private fun refresh(swipe: SwipeRefreshLayout) {
        // SwipeRefreshLayout's setRefreshing does not call the listener, so the private mListener
        // field is read by reflection and called, as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
