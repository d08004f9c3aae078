/*
 * Reads the whole response body as one string and parses it with the TypeAdapter. When the result
 * is a DVDResult, it keeps the raw JSON text on it; use closes the body even if parsing throws.
 */
package app.http.converter

import com.pririfen.common.dvdhttp.bean.DVDResult
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

class GsonResponseBodyConverter<T> : Converter<ResponseBody, T> {

    private val adapter: TypeAdapter<T>

    constructor(adapter: TypeAdapter<T>) {
        this.adapter = adapter
    }

    override fun convert(value: ResponseBody): T {
        var result: T? = null
        value.use {
            val json = value.string()
            result = adapter.fromJson(json)
            if (result is DVDResult<*>) {
                (result as DVDResult<*>).json = json
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

}
