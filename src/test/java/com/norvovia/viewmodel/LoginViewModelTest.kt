/*
 * Tests LoginViewModel's two SMS-code requests against TestBackend, one-reply HttpServers and an
 * unreachable URL. emitted subscribes to a result flow and to loading, triggers the send, waits
 * for the first result and checks the loading sequence, so each test sees one send's whole cycle.
 * Results are checked three ways: the flow's Boolean, the latest toast, and, for sends that
 * succeed, the backend's outbox for that app and phone.
 */
package com.norvovia.viewmodel

import ad.StateDefaults
import androidx.lifecycle.viewModelScope
import com.norvovia.TestBackend
import com.norvovia.closedPortUrl
import com.norvovia.waitFor
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh view model.
     */
    private val vm = LoginViewModel()

    @Before
    fun pointAtBackend() {
        StateDefaults.baseUrl = TestBackend.url
    }

    /** Starts [send], returns what [flow] emitted once loading cleared. */
    private fun emitted(flow: SharedFlow<Boolean>, send: () -> Unit): List<Boolean> {
        val got = mutableListOf<Boolean>()
        val loading = mutableListOf<Boolean>()
        // Both collectors start before send, so no emission is missed.
        val jobs = listOf(vm.viewModelScope.launch { flow.collect { got += it } }, vm.viewModelScope.launch { vm.loading.collect { loading += it } })
        send()
        // Only the result is awaited, so the loading check below relies on loading clearing no
        // later than the result arrives.
        waitFor { got.isNotEmpty() }
        // loading shows first and clears when the answer is in
        assertEquals(listOf(false, true, false), loading)
        // The collectors are cancelled so they don't outlive this call and keep adding to the
        // lists.
        jobs.forEach { it.cancel() }
        return got
    }

    /**
     * Asks the backend for the code it holds for this app and phone, if any.
     */
    private fun outbox(app: String, phone: String) = TestBackend.post("api/sms/outbox", mapOf("app" to app, "phone" to phone))

    @Test
    fun appSmsCodeGoesToThePhoneWithThisAppsId() {
        assertEquals(listOf(true), emitted(vm.smsCodeSent()) { vm.sendSmsCode("13800138001") })
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast())
        val code = outbox(RuntimeEnvironment.getApplication().packageName, "13800138001")
        assertEquals(true, code["isok"])
        // The code is filed under the app's package name and is six characters long.
        assertEquals(6, (code["dataBean"] as String).length)
    }

    @Test
    fun refusedAppSmsCodeToastsTheBackendsMessage() {
        // A number this short is refused, and the toast shows the backend's own message.
        assertEquals(listOf(false), emitted(vm.smsCodeSent()) { vm.sendSmsCode("12345") })
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun liveSmsCodeGoesToTheLiveApp() {
        assertEquals(listOf(true), emitted(vm.liveSmsCodeSent()) { vm.sendLiveSmsCode("13800138002") })
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast())
        assertEquals(true, outbox("vzanlive", "13800138002")["isok"])
        // A live code is filed only under vzanlive, never under this app's package.
        assertEquals(false, outbox(RuntimeEnvironment.getApplication().packageName, "13800138002")["isok"])
    }

    /**
     * Port 0 on loopback lets the OS pick a free port, and every path gets the same 200 reply with
     * this body.
     */
    private fun answering(body: String): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex -> val b = body.toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
        start()
    }

    @Test
    fun liveRefusalWithoutMessageToastsTheFallback() {
        val server = answering("""{"isok":false}""")
        // A refusal with no message field toasts fallback text that ends in "msg null".
        StateDefaults.baseUrl = "http://localhost:${server.address.port}/"
        try {
            assertEquals(listOf(false), emitted(vm.liveSmsCodeSent()) { vm.sendLiveSmsCode("13800138003") })
            assertEquals("验证码发送失败-msg null", ShadowToast.getTextOfLatestToast())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun unreachableOrGarbledBackendEndsAsARefusalWithItsMessage() {
        // A closed port makes the connection fail, which ends as false with the network-failure
        // toast.
        StateDefaults.baseUrl = closedPortUrl()
        assertEquals(listOf(false), emitted(vm.smsCodeSent()) { vm.sendSmsCode("13800138004") })
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast())

        // An HTML body fails to parse and gives its own toast, but the result is still false.
        val server = answering("<html>garbage</html>")
        StateDefaults.baseUrl = "http://localhost:${server.address.port}/"
        try {
            assertEquals(listOf(false), emitted(vm.smsCodeSent()) { vm.sendSmsCode("13800138005") })
            assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast())
        } finally {
            server.stop(0)
        }
    }
}
