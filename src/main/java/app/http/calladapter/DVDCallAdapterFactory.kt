/*
 * Lets Retrofit handle service methods whose return type has the raw type ResultCall. get returns
 * null for any other type, which lets another factory try. For ResultCall, it checks that the
 * first type argument's raw class is DVDResult or a subtype, then passes that class to a
 * ResultCallAdapter.
 */
package app.http.calladapter

import app.http.call.ResultCall
import com.pririfen.common.dvdhttp.bean.DVDResult
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class DVDCallAdapterFactory : CallAdapter.Factory() {

    companion object Creator {
        fun create(): DVDCallAdapterFactory {
            return DVDCallAdapterFactory()
        }
    }

    override fun get(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): CallAdapter<*, *>? {
        if (getRawType(type!!) != ResultCall::class.java) {
            return null
        }

        if (type !is ParameterizedType) {
            throw IllegalStateException("DVDCall return type must be parameterized  as DVDCall<Foo> or DVDCall<? extends Foo>")
        }

        val superType = DVDResult::class.java
        // The upper bound is taken, so ResultCall<Foo> and ResultCall<? extends Foo> both resolve
        // to Foo.
        val responseType = getParameterUpperBound(0, type)
        val parameterType = getRawType(responseType)
        if (!superType.isAssignableFrom(parameterType)) {
            throw IllegalStateException("DVDCall return type must be parameterized  as DVDCall<? extends DVDResult>")
        }
        return ResultCallAdapter<Any>(parameterType)
    }
}
