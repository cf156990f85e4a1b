/*
 * Exercises the app's REST layer against the in-process server from TestSupport. An expired access
 * token is refreshed once and the call repeated, and a failed refresh hands the 401 back to the
 * caller. A missing network fails before anything is sent, and error responses become ApiException
 * codes and texts. Each test starts from a fresh anonymous sign-in, and the server's own list of
 * orders proves what actually reached it. Repository calls block on the test thread until the
 * response is in.
 */
package com.cybetro.a18

import android.content.Context
import android.net.ConnectivityManager
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.rest.NoInternetConnection
import com.cybetro.a18.rest.apis.ApiOrder
import com.cybetro.a18.rest.apis.CreateOrderRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response

/** Token refresh, the offline check, error mapping and server dates. */
@RunWith(RobolectricTestRunner::class)
class RestRulesTest {
    /**
     * A getter rather than a stored value, so every read goes through TestSupport's lazy server.
     */
    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo = OrderRepository()

    @Before
    fun setUp() {
        // Runs before every test, so each test gets its own anonymous client, tokens and stored
        // session.
        TestSupport.signIn()
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndTheCallRepeated() {
        val manager = SessionManager.getInstance()
        val (token, refresh) = manager.getToken() to manager.getRefreshToken()
        // The server marks this exact token expired; the assertion proves it knew the token, so
        // the next call really meets an expiry.
        assertTrue(server.expireAccessToken(token))
        // The two wall-clock readings bracket the call, so the order time parsed later can be
        // checked against a real interval.
        val before = System.currentTimeMillis()
        val created = repo.createOrder("lavka", "lavka-t2")
        val after = System.currentTimeMillis()

        // The access token is replaced both in memory and in the stored session row, while the
        // refresh token is kept as it was.
        assertNotEquals(token, manager.getToken())
        assertEquals(manager.getToken(), DbUtils.findSession(Preferences.sessionUid())!!.token)
        assertEquals(refresh, manager.getRefreshToken())
        // Exactly one order for the table: the expired attempt created none and the repeated call
        // created one, not two.
        assertEquals(listOf(created.uid), server.orders().filter { it.duid == "lavka-t2" }.map { it.ouid })
        // the order's time comes back from the server as a UTC date string
        val order = repo.fetchActiveOrder()!!
        assertEquals(created.uid, order.uid)
        // A UTC string parsed in the wrong zone would be off by hours and fall outside the
        // before..after bracket.
        assertTrue("${order.updatedAt.time} in $before..$after", order.updatedAt.time in before..after)
    }

    @Test
    fun failedRefreshLeavesTheCallerThe401() {
        val session = SessionManager.getInstance().session!!
        assertTrue(server.expireAccessToken(session.token!!))
        // Swaps in a refresh token the server does not know, so the refresh attempt itself fails.
        session.saveToken(session.token, "unknown-refresh")
        // Calls the Retrofit API directly rather than the repository, so the raw Response can be
        // inspected instead of a thrown error.
        val response = ApiOrder.api.createOrder(CreateOrderRequest("lavka", "lavka-t3")).execute()
        assertEquals(401, response.code())
        // The body is the original call's expiry error, not anything from the failed refresh.
        assertTrue(response.errorBody()!!.string().contains("access token expired"))
    }

    @Test
    fun offlineRequestFailsBeforeItIsSent() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app's connectivity check report offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        val orders = server.orders().size
        val error = runCatching { repo.createOrder("lavka", "lavka-t3") }.exceptionOrNull()
        assertTrue("$error", error is NoInternetConnection)
        // The order count is unchanged, so the request never reached the server.
        assertEquals(orders, server.orders().size)
    }

    @Test
    fun errorBodiesBecomeApiExceptionsWithTheirCode() {
        // Returns what checkResponse throws; the !! fails the test if a response is accepted.
        fun fails(response: Response<*>) = runCatching { repo.checkResponse(response) }.exceptionOrNull()!!
        // Builds a 404 Retrofit error response locally with the given JSON body and, if tip is
        // set, an X-Err-Tip header; nothing is sent to the server.
        fun crafted(body: String, tip: String? = null) = Response.error<Any>(
            body.toResponseBody("application/json".toMediaType()),
            okhttp3.Response.Builder().code(404).message("Not Found").protocol(Protocol.HTTP_1_1)
                .request(Request.Builder().url(server.host()).build())
                .apply { tip?.let { header("X-Err-Tip", it) } }.build())

        // unknown table: HTTP 404 with X-Err-Tip 2001
        val table = fails(ApiOrder.api.createOrder(CreateOrderRequest("lavka", "no-such-table")).execute())
        assertEquals("ApiException(code=2001)", table.toString())
        assertEquals(app.getString(R.string.label_error_no_devices_in_business), table.message)
        // the header wins over the body's code
        val menu = fails(crafted("""{"code":404,"error":"gone"}""", "2002"))
        assertEquals("ApiException(code=2002)", menu.toString())
        assertEquals(app.getString(R.string.label_error_no_menu_in_business), menu.message)
        // No header, so the code 1 comes from the body; it has no text of its own and maps to the
        // generic unknown-error label.
        val unknown = fails(crafted("""{"code":1,"error":"boom"}"""))
        assertEquals("ApiException(code=1)", unknown.toString())
        assertEquals(app.getString(R.string.label_error_unknown), unknown.message)
        // a code without a text keeps the server's message
        val other = fails(ApiOrder.api.createOrder(CreateOrderRequest("nowhere", "x")).execute())
        assertEquals("ApiException(code=404)", other.toString())
        assertEquals("unknown business nowhere", other.message)
        // A body that is not JSON is not turned into an ApiException; the HttpException is passed
        // on.
        assertTrue(fails(crafted("<html>oops</html>")) is HttpException)
    }
}
