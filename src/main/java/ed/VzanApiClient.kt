/*
 * Wraps each backend endpoint as a suspend call that runs on the IO dispatcher. post turns the
 * parameters into JSON, request sends them by HttpURLConnection and returns the body text, and
 * post parses that text as a BaseResponse of the call's type. Network and parse failures come back
 * as a BaseResponse with isok false instead of as exceptions, so callers check isok and show msg.
 */
package ed

import ad.StateDefaults
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.HomeData
import state.RecommendPage
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/** The session a sign-in answers: its token, the user's id and the cookie string ("key=value; …"). */
data class LoginSession(val token: String = "", val userId: String = "", val cookie: String = "")

/**
 * The backend's API: each call posts its parameters as JSON to StateDefaults.baseUrl and reads a
 * BaseResponse back. A request that fails ends as a refusal whose msg is the matching
 * RequestResponseCode message.
 */
object VzanApiClient {
    private val gson = Gson()

    suspend fun sendSmsCode(params: HashMap<String, String>): BaseResponse<Any?> = post("api/sms/send", params)

    suspend fun sendLiveSmsCode(params: HashMap<String, String>): BaseResponse<Any?> = post("api/sms/live/send", params)

    /** Signs in with an SMS code (phone, code, and appid or app: which app the code was sent for). */
    suspend fun login(params: HashMap<String, String>): BaseResponse<LoginSession?> = post("api/login", params)

    suspend fun getZbInfo(params: HashMap<String, String>): BaseResponse<String?> = post("api/zb/info", params)

    /**
     * Takes no parameters, so the body sent is "{}".
     */
    suspend fun getShopList(): BaseResponse<List<ShopSwitchBean>?> = post("api/shop/list", emptyMap())

    suspend fun getHomeIndex(params: HashMap<String, String>): BaseResponse<HomeData?> = post("api/home/index", params)

    suspend fun getHomeRecommend(params: HashMap<String, String>): BaseResponse<RecommendPage?> = post("api/home/recommend", params)

    suspend fun uploadLog(params: HashMap<String, String>): BaseResponse<Any?> = post("api/log/upload", params)

    /**
     * Inline and reified so that the TypeToken at each call site keeps the real T, letting Gson
     * build, for example, a LoginSession instead of a generic map.
     */
    private suspend inline fun <reified T> post(path: String, params: Map<String, Any?>): BaseResponse<T> =
        withContext(Dispatchers.IO) {
            try {
                val body = request(path, gson.toJson(params))
                // Gson returns null for an empty body, such as a missing error stream, and
                // throwing here routes that case to the parse message.
                gson.fromJson<BaseResponse<T>>(body, object : TypeToken<BaseResponse<T>>() {}.type)
                    ?: throw JsonParseException("empty body")
            } catch (e: IOException) {
                BaseResponse(isok = false, msg = errorMessage(e))
            } catch (e: JsonParseException) {
                // Gson's JsonSyntaxException is a JsonParseException, so malformed JSON lands here
                // as well.
                BaseResponse(isok = false, msg = RequestResponseCode.INSTANCE.getERROR_PARSE_MSG())
            }
        }

    private fun request(path: String, json: String): String {
        // trimEnd avoids a double slash: a base ending in "/" plus "api/login" is joined with a
        // single "/" between them.
        val connection = URL(StateDefaults.baseUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        try {
            // Connecting and reading may each take up to 10 seconds, and expiry raises
            // SocketTimeoutException.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(json.toByteArray()) }
            // A status of 400 or above reads the error stream, so the backend's error body is
            // still parsed instead of failing as an IOException.
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect()
        }
    }

    private fun errorMessage(e: IOException): String = with(RequestResponseCode.INSTANCE) {
        // Order matters: ConnectException is a SocketException, so it must be tested first or it
        // would get the generic socket message.
        when (e) {
            is SocketTimeoutException -> getERROR_SOCKET_TIMEOUT_MSG()
            is ConnectException -> getERROR_CONNECT_MSG()
            is UnknownHostException -> getERROR_UNKNOWN_HOST_MSG()
            is SSLException -> getERROR_SSL_MSG()
            is SocketException -> getERROR_SOCKET_MSG()
            else -> getERROR_IO_MSG()
        }
    }
}
