/*
 * Serializes a request value with the given TypeAdapter through a Gson JsonWriter into an
 * in-memory Okio buffer as UTF-8. It then wraps the bytes as a RequestBody typed application/json;
 * charset=UTF-8.
 */
package app.http.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class GsonRequestBodyConverter<T> : Converter<T, RequestBody> {

    private val gson: Gson
    private val adapter: TypeAdapter<T>

    constructor(gson: Gson, adapter: TypeAdapter<T>) {
        this.gson = gson
        this.adapter = adapter
    }

    companion object {
        private val mediaType = MediaType.parse("application/json; charset=UTF-8")
        private val utf8Charset = Charset.forName("UTF-8")
    }

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), utf8Charset)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the bytes
        // before this could miss text still held by the writer.
        jsonWriter.close()
        return RequestBody.create(mediaType, buffer.readByteString())
    }
}
