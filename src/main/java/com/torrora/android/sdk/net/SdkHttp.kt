/*
 * post builds the URL and the JSON body on the caller's thread, runs the request on a new thread,
 * then posts the parsed answer to the main thread. There the code field decides between success
 * and failure. Any exception becomes code -1 with the exception text as the message; this covers
 * no network, a timeout, an error status or an answer that is not JSON.
 */
package com.torrora.android.sdk.net

import android.os.Handler
import android.os.Looper
import com.torrora.android.sdk.config.SdkConfig
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Sends the SDK's requests to the SDK server (SdkConfig.serverUrl) as JSON and reads its answers
 * {"code": 0, "msg": "...", "data": {...}}; the listener hears on the main thread.
 */
object SdkHttp {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(path: String, params: Map<String, Any?>, listener: ResultListener<JSONObject>) {
        // Trailing slashes are trimmed so that a base ending in "/" and a path starting with "/"
        // join with a single slash. For example, "…/api/" plus "/user/login" gives
        // "…/api/user/login".
        val url = SdkConfig.getInstance().serverUrl.trimEnd('/') + path
        val body = JSONObject(params).toString()
        // Each request gets its own new thread; there is no queue or limit.
        thread {
            val answer = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Allows 10 seconds to connect and 10 seconds per read. Running out throws, and
                // the request ends as code -1.
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
                // HttpURLConnection throws when the input stream of an error status (400 and up)
                // is read, so such answers fail as -1 and are never parsed.
                val text = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                connection.disconnect()
                // An answer that is not a JSON object throws here and also fails as -1.
                JSONObject(text)
            } catch (e: Exception) {
                JSONObject().put("code", -1).put("msg", e.toString())
            }
            mainHandler.post {
                // An answer without a code counts as failure -1. For example, {"msg":"x"} calls
                // onFailed with -1 and "x".
                val code = answer.optInt("code", -1)
                if (code == 0) {
                    // Missing data gives an empty object rather than null, so onSuccess always
                    // gets a JSONObject.
                    listener.onSuccess(answer.optJSONObject("data") ?: JSONObject())
                } else {
                    listener.onFailed(RequestError(code, answer.optString("msg")))
                }
            }
        }
    }
}
