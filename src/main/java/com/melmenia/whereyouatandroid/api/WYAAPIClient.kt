/*
 * Wraps a single OkHttp client for the app's API. init builds it once with a disk cache, timeouts
 * and header-adding interceptors, and setToken sets the Authorization value that later requests
 * carry. Every call goes through request, which queues the call and hands the status, an error and
 * the live response to a callback on OkHttp's thread. getVenues and getFile turn that response
 * into a JSON list, or into an etag plus a body stream, and post the result to the main thread.
 * Status 0 with an error means no HTTP response arrived.
 */
package com.melmenia.whereyouatandroid.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object WYAAPIClient {
    private var baseUrl = ""
    private var httpClient: OkHttpClient? = null
    private var authToken: String? = null

    fun init(context: Context, baseUrl: String) {
        // Later calls are ignored, including any with a different baseUrl.
        if (httpClient != null) return
        this.baseUrl = baseUrl

        // Setup cache
        val cacheDir = File(context.cacheDir, "wyaapi")
        val cache = Cache(cacheDir, 20L * 1024 * 1024)

        // Setup dispatcher
        val dispatcher = Dispatcher()
        dispatcher.maxRequestsPerHost = 10

        // Setup logger: request and response lines only, so no header (the token) and no body
        // reaches the device log.
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BASIC

        // Setup client
        httpClient = OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .callTimeout(40, TimeUnit.SECONDS)
            .cache(cache)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(logger)
            .build()
    }

    fun setToken(token: String?) {
        authToken = token
    }

    private fun request(
        method: Method, path: String, headers: Map<String, String>? = null, callback: Callback<Response>
    ) {
        // Before init, no call is made and the callback never fires.
        val client = httpClient ?: return
        // Paths are appended with no separator, so any slash between the two must come from
        // baseUrl.
        val url = baseUrl + path

        val request = Request.Builder().url(url)
        headers?.forEach {
            request.header(it.key, it.value)
        }

        client.newCall(request.build())
            .enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback.onResponse(0, e, null)
                }

                override fun onResponse(call: Call, response: Response) {
                    // The successful response stays open; the callback owns it and must close its
                    // body.
                    if (response.isSuccessful) {
                        val error = if (response.code >= 200 && response.code < 300) null else IOException()

                        callback.onResponse(
                            response.code, error, response
                        )
                    } else {
                        // Every non-2xx code lands here, including 304 Not Modified after an
                        // If-None-Match, and the response is closed and passed as null.
                        response.close()
                        callback.onResponse(response.code, IOException(), null)
                    }
                }
            })
    }

    fun getVenues(callback: Callback<List<Map<String, Any>>>) {
        request(Method.GET, "v1/app/venues") { status, err, response ->
            var error = err
            var result: List<Map<String, Any>>? = null

            if (response == null && error == null) error = IOException()
            if (error == null) {
                try {
                    val type = object : TypeToken<List<Map<String, Any>>>() {}.type
                    // use closes the body once it is parsed. A missing body leaves result null
                    // with no error.
                    response?.body?.charStream()?.use {
                        result = Gson().fromJson(it, type)
                    }
                } catch (e: Exception) {
                    error = e
                }
            }

            // Parsing runs on OkHttp's thread, and only the result is posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                callback.onResponse(status, error, result)
            }
        }
    }

    fun getFile(path: String, etag: String?, callback: Callback<Pair<String?, InputStream?>>) {
        var headers: Map<String, String>? = null
        if (etag != null) {
            headers = hashMapOf("If-None-Match" to etag)
        }

        // For example, getFile(STYLE_URL, ...) builds the path "v1/app/map/style" after baseUrl.
        request(Method.GET, "v1/app" + path, headers) { status, err, response ->
            var error = err

            if (response == null && error == null) error = IOException()

            Handler(Looper.getMainLooper()).post {
                // The stream is still open and unread, so the receiver must read and close it. On
                // a failure or any non-2xx status, 304 included, both values in the pair are null.
                callback.onResponse(
                    status, error, Pair(response?.header("Etag"), response?.body?.byteStream())
                )
            }
        }
    }

    fun interface Callback<T> {
        fun onResponse(status: Int, error: Exception?, res: T?)
    }

    internal enum class Method {
        GET, POST
    }

    private class RequestInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            // addHeader appends rather than replaces, so a caller's own Accept or Content-Type
            // header is sent alongside these.
            val requestBuilder = original.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")

            // The token is sent as given, with no scheme prefix added. It is read on each request,
            // so setToken affects only calls sent after it.
            if (authToken != null) requestBuilder.addHeader("Authorization", authToken!!)

            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }
}
