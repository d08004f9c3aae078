/*
 * Supplies one shared Gson whose factory list is rewritten through reflection so that
 * FeedTypeAdapterFactory is asked before Gson's own factories. getGson builds and patches that
 * instance on first use, and parseJson decodes with it. registerGson patches any Gson once,
 * records it, and holds a lock on the Gson class meanwhile.
 */
package com.pririfen.seller.tpl.gson

import android.text.TextUtils
import com.pririfen.common.dvdutils.logger.Logger
import com.pririfen.service.dvdfeedlist.list.FeedTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import java.lang.reflect.Field
import java.util.concurrent.CopyOnWriteArrayList

object TplGsonUtil {

    private var factoriesField: Field? = null
    private val configuredGsons: MutableList<Any>
    private val gsonClass: Class<out Gson>
    private val gsonLazy: Lazy<Gson>

    init {
        configuredGsons = CopyOnWriteArrayList()
        gsonClass = Gson::class.java
        // Kotlin's lazy is synchronized by default, so concurrent first calls still create and
        // patch a single instance.
        gsonLazy = lazy { registerGson(GsonBuilder().create()) }
    }

    /**
     * Returns null for null or empty input without touching Gson, and also returns null, after
     * logging, when decoding throws.
     */
    fun <T> parseJson(json: String?, clazz: Class<T>): T? {
        var data: T? = null
        if (!TextUtils.isEmpty(json)) {
            try {
                data = getGson().fromJson(json, clazz)
            } catch (e: Exception) {
                Logger.error("TplGsonUtil", "fromJson", e)
            }
        }
        return data
    }

    fun getGson(): Gson  {
        return gsonLazy.value
    }

    fun registerGson(gson: Gson?): Gson {
        var gson=gson
        if (gson == null) {
            gson = Gson()
        }
        synchronized(Gson::class.java) {
            if (configuredGsons.contains(gson)) {
                return gson!!
            }
            try {
                if (factoriesField == null) {
                    factoriesField = gsonClass.getDeclaredField("factories")
                    factoriesField?.setAccessible(true)
                }
                // Put the feed adapter factory in front of Gson's own factories via reflection
                val factories = factoriesField?.get(gson) as List<TypeAdapterFactory>
                val newFactories = ArrayList<Any>()
                newFactories.add(FeedTypeAdapterFactory())
                newFactories.addAll(factories)
                factoriesField?.set(gson, newFactories)
            } catch (e: Exception) {
                throw RuntimeException(e)
            } finally {
                // Runs even if the reflection step threw, so that instance is recorded too and
                // later calls return it without retrying.
                configuredGsons.add(gson!!)
            }
            return gson!!
        }
    }
}
