package app.http.call

import com.pririfen.common.dvdhttp.bean.DVDFailureResult
import com.pririfen.common.dvdhttp.bean.DVDResult

/**
 * When enqueued through ResultCallImpl, exactly one of these runs on the main thread.
 */
interface ResultCallback<T : DVDResult<*>> {

    /**
     * Invoked when the response body was received and its code is 0.
     */
    fun onSuccess(call: ResultCall<T>, result: T)

    /**
     * Invoked when an exception occurred, the HTTP request failed or the result code is not 0.
     */
    fun onFailure(call: ResultCall<T>, failure: DVDFailureResult<T>)
}
