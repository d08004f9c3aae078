/*
 * Adapts a Retrofit Call to ResultCall by turning every outcome into a DVDResultWrapper that holds
 * either a result or a failure. execute() builds the wrapper on the calling thread and catches
 * exceptions. enqueue() hands Retrofit an adapter that posts the outcome to the main looper. There
 * the same wrapper builders run and the callback gets onSuccess or onFailure.
 */
package app.http.call

import android.os.Handler
import android.os.Looper
import com.pririfen.common.dvdhttp.bean.DVDFailureResult
import com.pririfen.common.dvdhttp.bean.DVDResult
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData
import com.pririfen.common.dvdhttp.bean.DVDResultWrapper
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResultCallImpl<T : DVDResult<*>>(
    private val call: Call<T>
) : ResultCall<T> {

    companion object {
        /**
         * Shared by all instances, so asynchronous outcomes are always delivered on the main
         * thread.
         */
        val mainHandler = Handler(Looper.getMainLooper())

        private fun <T : DVDResult<*>> ResultCallImpl<T>.buildExceptionWrapper(e: Throwable): DVDResultWrapper<T> {
            val wrapper = DVDResultWrapper<T>()
            wrapper.failure = DVDFailureResult<T>().apply {
                throwable = e
                errorMsg = "exception error"
            }
            return wrapper
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T : DVDResult<*>> ResultCallImpl<T>.buildResponseWrapper(response: Response<T>): DVDResultWrapper<T> {
            val wrapper = DVDResultWrapper<T>()
            if (response.isSuccessful) {
                val result = response.body()
                if (result != null && result.code == 0) {
                    wrapper.result = result
                } else {
                    wrapper.failure = DVDFailureResult<T>().apply {
                        this.data = result
                        errorMsg = "code error[${result?.code}]"
                        // A 2xx response with no body is reported with code -1.
                        code = result?.code ?: -1
                        json = result?.json
                        val msgData = (result?.data as? DVDResultMsgData)
                        errorMsg = msgData?.msg ?: errorMsg
                    }
                }
            } else {
                wrapper.failure = DVDFailureResult<T>().apply {
                    code = response.code()
                    errorMsg = "http error[${response.code()}]"
                }
            }
            return wrapper
        }
    }

    override fun request(): Request = call.request()

    override fun execute(): DVDResultWrapper<T> {
        return try {
            buildResponseWrapper(call.execute())
        } catch (e: Exception) {
            buildExceptionWrapper(e)
        }
    }

    override fun isCanceled(): Boolean = call.isCanceled

    override fun enqueue(callback: ResultCallback<T>?) {
        // The callback may be null, in which case the call still runs and its outcome is dropped.
        call.enqueue(CallbackAdapter(callback))
    }

    override fun cancel() {
        call.cancel()
    }

    private inner class CallbackAdapter constructor(private val callback: ResultCallback<T>?) :
        Callback<T> {

        override fun onFailure(call: Call<T>?, t: Throwable?) {
            mainHandler.post(FailureTask(t))
        }

        override fun onResponse(call: Call<T>?, response: Response<T>?) {
            mainHandler.post(ResponseTask(response))
        }

        private inner class FailureTask constructor(private val e: Throwable?) : Runnable {
            override fun run() {
                // A null throwable is replaced, so the failure always carries one.
                val wrapper = buildExceptionWrapper(e ?: Exception("throwable is null!!"))
                callback?.onFailure(this@ResultCallImpl, wrapper.failure!!)
            }
        }

        private inner class ResponseTask constructor(private val response: Response<T>?) :
            Runnable {
            override fun run() {
                if (response == null) {
                    val wrapper = buildExceptionWrapper(Exception("response is null!!"))
                    callback?.onFailure(this@ResultCallImpl, wrapper.failure!!)
                } else {
                    val wrapper = buildResponseWrapper(response)
                    // Dispatches on the wrapper built above; result!! and failure!! assume that
                    // isSuccess matches which of the two fields buildResponseWrapper set.
                    if (wrapper.isSuccess) {
                        callback?.onSuccess(this@ResultCallImpl, wrapper.result!!)
                    } else {
                        callback?.onFailure(this@ResultCallImpl, wrapper.failure!!)
                    }
                }
            }
        }
    }
}
