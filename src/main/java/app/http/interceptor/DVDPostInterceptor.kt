/*
 * Lets a subclass inspect and change the parameters and headers of outgoing GET and POST requests,
 * and see each textual response. intercept copies query parameters, or form fields from a form
 * body or from a multipart body's form part, plus all headers, into lists held by a RequestParams.
 * It then calls onRequest and rebuilds the request from those lists. After the call it reads a
 * copy of the buffered response body and passes the decoded text to onResponse, leaving the body
 * for the caller. Requests with any other method pass straight through.
 */
package app.http.interceptor

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.EOFException
import java.nio.charset.Charset

abstract class DVDPostInterceptor : Interceptor {

    /**
     * The lists handed in are ArrayLists typed as List, and the request is rebuilt from them after
     * onRequest returns, so changes made to them in place take effect.
     */
    class RequestParams(
            method: String, val url: HttpUrl,
            val params: List<Pair<String, String>>,
            val headers: List<Pair<String, String>>
    )

    companion object {
        private const val DEBUG = false

        private val UTF8: Charset = Charset.forName("UTF-8")

        private const val TAG = "DVDPostInterceptor"

        private const val GET = "GET"
        private const val POST = "POST"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newBody: RequestBody
        val newHeaders: Headers
        val requestParams: RequestParams
        val request: Request?
        if (POST.equals(originalRequest.method(), true)) {
            val oldBody = originalRequest.body()
            // Form fields become the editable params, and the body is rebuilt from params, so a
            // field removed from the list is dropped and an added one is sent.
            if (oldBody is FormBody) {
                val params = parseFormParams(oldBody)
                val headers = parseHeaders(originalRequest.headers())
                val url = originalRequest.url()
                requestParams = RequestParams(POST, url, params, headers)
                onRequest(requestParams)
                newBody = buildFormBody(params)
                newHeaders = buildHeaders(headers)
            } else if (oldBody is MultipartBody) {
                val parts = oldBody.parts()
                // The last part whose body is a FormBody is taken as the form; with none,
                // oldFormBody stays null and params start empty.
                var oldFormBody: FormBody? = null
                parts?.forEach {
                    if (it.body() is FormBody) {
                        oldFormBody = it.body() as FormBody
                    }
                }
                val params = parseFormParams(oldFormBody)
                val headers = parseHeaders(originalRequest.headers())
                val url = originalRequest.url()
                requestParams = RequestParams(POST, url, params, headers)
                onRequest(requestParams)
                val newFormBody = buildFormBody(params)
                val multiPartBuilder = MultipartBody.Builder().setType(oldBody.type())
                parts?.forEach {
                    // Parts are compared by body identity, so only the chosen form part is
                    // replaced, by the rebuilt form under its original part headers; with no form
                    // part every part is copied unchanged.
                    if (it.body() != oldFormBody) {
                        multiPartBuilder.addPart(it)
                    } else {
                        multiPartBuilder.addPart(it.headers(), newFormBody)
                    }
                }
                newBody = multiPartBuilder.build()
                newHeaders = buildHeaders(headers)
            } else {
                // Any other POST body is kept as it is; only a missing or empty body (a POST with
                // no fields) is replaced by a form built from what onRequest adds.
                val params = ArrayList<Pair<String, String>>()
                val headers = parseHeaders(originalRequest.headers())
                val url = originalRequest.url()
                requestParams = RequestParams(POST, url, params, headers)
                onRequest(requestParams)
                newBody = if (oldBody != null && oldBody.contentLength() != 0L) oldBody else buildFormBody(params)
                newHeaders = buildHeaders(headers)
            }
            // Headers are replaced as a whole by the rebuilt list, so a header removed in
            // onRequest is dropped.
            val requestBuilder = originalRequest.newBuilder()
            requestBuilder.headers(newHeaders)
            requestBuilder.post(newBody)
            request = requestBuilder.build()
        } else if (GET.equals(originalRequest.method(), true)) {
            val url = originalRequest.url()
            val params = parseQueryParams(url)
            val headers = parseHeaders(originalRequest.headers())
            val urlBuilder = url.newBuilder()
            // Every query name read is removed here and the list is re-added after onRequest, so
            // the query ends up as the list's pairs in list order; for example ?a=1&b=2 with c=3
            // appended becomes ?a=1&b=2&c=3.
            params.forEach { pair ->
                urlBuilder.removeAllQueryParameters(pair.first)
            }
            requestParams = RequestParams(GET, url, params, headers)
            onRequest(requestParams)
            params.forEach { pair ->
                urlBuilder.addQueryParameter(pair.first, pair.second)
            }
            newHeaders = buildHeaders(headers)
            val requestBuilder = originalRequest.newBuilder()
            requestBuilder.headers(newHeaders)
            requestBuilder.url(urlBuilder.build())
            request = requestBuilder.build()
        } else {
            // Methods other than GET and POST skip both callbacks.
            return chain.proceed(originalRequest)
        }
        val response = chain.proceed(request)

        // Failures while reading the body, including any thrown by onResponse, are swallowed, so
        // the response is returned either way.
        try {
            val responseBody = response.body()!!
            val source = responseBody.source()!!
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer()

            // The charset comes from the content type when it names one, otherwise UTF-8.
            var charset: Charset? = UTF8
            val contentType = responseBody.contentType()
            if (contentType != null) {
                charset = contentType.charset(UTF8)
            }
            // An unknown length is reported as -1 and still passes; only a declared length of zero
            // skips onResponse.
            val contentLength = responseBody.contentLength()
            if (isPlainText(buffer) && contentLength != 0L) {
                // Reading from a clone leaves the source buffer intact, so the caller can still
                // consume the body.
                val clone = buffer.clone()
                val json = clone.readString(charset!!)
                val httpCode = response.code()
                onResponse(requestParams, json, httpCode)
            }
        } catch (e: Exception) {
            //void Exception
        }
        return response
    }

    /**
     * Decodes at most 16 code points from the first 64 bytes; any control character other than
     * whitespace marks the body as not text, and an empty buffer counts as text.
     */
    private fun isPlainText(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = if (buffer.size() < 64) buffer.size() else 64L
            buffer.copyTo(prefix, 0, byteCount)
            var i = 0
            while (i < 16 && !prefix.exhausted()) {
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }

    }

    /**
     * A null form gives an empty list; pairs keep form order and repeated names stay separate.
     */
    private fun parseFormParams(formBody: FormBody?): List<Pair<String, String>> {
        val params = ArrayList<Pair<String, String>>()
        for (i in 0 until (formBody?.size() ?: 0)) {
            val key = formBody?.name(i) ?: continue
            val value = formBody.value(i) ?: continue
            params.add(key to value)
        }
        return params
    }

    /**
     * Repeated header names stay as separate pairs, and buildHeaders re-adds each with add, so
     * none collapse.
     */
    private fun parseHeaders(headers: Headers?): List<Pair<String, String>> {
        val newHeaders = ArrayList<Pair<String, String>>()
        for (i in 0 until (headers?.size() ?: 0)) {
            val key = headers?.name(i) ?: continue
            val value = headers.value(i) ?: continue
            newHeaders.add(key to value)
        }
        return newHeaders
    }

    /**
     * A null url gives an empty list; pairs keep their query order, repeats included.
     */
    private fun parseQueryParams(url: HttpUrl?): List<Pair<String, String>> {
        if (url != null) {
            val querySize = url.querySize()
            val params = ArrayList<Pair<String, String>>()
            for (index in 0 until querySize) {
                val queryName = url.queryParameterName(index)
                val queryValue = url.queryParameterValue(index)
                params.add(queryName to queryValue)
            }
            return params
        }
        return ArrayList()
    }

    private fun buildFormBody(params: List<Pair<String, String>>): FormBody {
        val formBuilder = FormBody.Builder()
        params.forEach { pair ->
            formBuilder.add(pair.first, pair.second)
        }
        return formBuilder.build()
    }

    private fun buildHeaders(headers: List<Pair<String, String>>): Headers {
        val headerBuilder = Headers.Builder()
        headers.forEach { pair ->
            headerBuilder.add(pair.first, pair.second)
        }
        return headerBuilder.build()
    }

    /**
     * Runs before the request is rebuilt from request.params and request.headers.
     */
    abstract fun onRequest(request: RequestParams)

    /**
     * Called only for GET or POST responses whose body looks like text and is not declared empty,
     * whatever the status code; response is the body decoded with the chosen charset.
     */
    abstract fun onResponse(request: RequestParams, response: String, httpCode: Int)
}
