/*
 * Supplies Retrofit with Gson-backed converters. create rejects a null Gson. Each converter lookup
 * gets Gson's TypeAdapter for the requested type and wraps it. Request bodies use
 * GsonRequestBodyConverter, which also takes the Gson instance for its JsonWriter settings, and
 * response bodies use GsonResponseBodyConverter.
 */
package app.http.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * The constructor is private, so instances come only from create.
 */
class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object Creator {
        fun create(gson: Gson?): GsonConverterFactory {
            if (gson == null) {
                throw NullPointerException("gson == null")
            }
            return GsonConverterFactory(gson)
        }
    }

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type!!))
        return GsonRequestBodyConverter(gson, adapter)
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(adapter)
    }
}
