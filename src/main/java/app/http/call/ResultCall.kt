/*
 * Gives results as a DVDResultWrapper or through ResultCallback instead of raw Retrofit responses.
 * Each method mirrors the like-named Call method.
 */
package app.http.call

import com.pririfen.common.dvdhttp.bean.DVDResult
import com.pririfen.common.dvdhttp.bean.DVDResultWrapper
import okhttp3.Request

interface ResultCall<T : DVDResult<*>> {

    /**
     * @see Call#request()
     */
    fun request(): Request

    /**
     * @see Call#execute()
     */
    fun execute(): DVDResultWrapper<T>

    /**
     * @see Call#isCanceled()
     */
    fun isCanceled(): Boolean

    /**
     * @see Call#enqueue(Callback)
     */
    fun enqueue(callback: ResultCallback<T>?)

    /**
     * @see Call#cancel()
     */
    fun cancel()
}
