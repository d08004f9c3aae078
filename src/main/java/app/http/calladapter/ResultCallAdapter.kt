package app.http.calladapter

import app.http.call.ResultCall
import app.http.call.ResultCallImpl
import com.pririfen.common.dvdhttp.bean.DVDResult
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

/**
 * Turns a Retrofit call whose body is a DVDResult into a ResultCall.
 */
class ResultCallAdapter<R>(private val responseType: Type) : CallAdapter<R, ResultCall<*>> {

    override fun responseType(): Type = responseType

    @Suppress("UNCHECKED_CAST")
    override fun adapt(call: Call<R>): ResultCall<*> = ResultCallImpl(call as Call<DVDResult<*>>)
}
