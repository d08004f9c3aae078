/*
 * Holds one process-wide OkHttp client and Retrofit pair, built lazily on the first getOrInit
 * call. Loaded configurers change the shared builders in load order. Then the client is built and
 * attached to Retrofit, the manager is stored, and each configurer is notified.
 */
package app.http.call

import android.content.Context
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class HttpClientManager(
    context: Context,
    val okHttpClient: OkHttpClient,
    private val retrofit: Retrofit
) {
    var callback: ClientCallback? = null

    fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)

    companion object {

        private var sInstance: HttpClientManager? = null

        private fun initialize(context: Context) {
            val configurers = ClientConfigurerLoader(context).load()
            val clientBuilder = OkHttpClient.Builder()
            val retrofitBuilder = Retrofit.Builder()
            for (configurer in configurers) {
                configurer.configure(clientBuilder, retrofitBuilder)
            }
            val client = clientBuilder.build()
            // Retrofit must use the client built from the configured builder, so this must come
            // before retrofitBuilder.build().
            retrofitBuilder.client(client)
            val retrofit = retrofitBuilder.build()
            setInstance(HttpClientManager(context, client, retrofit))
            // This runs after setInstance, so instance!! is non-null, and a configurer that calls
            // getOrInit here gets this manager back without re-entering initialize.
            for (configurer in configurers) {
                configurer.onClientCreated(instance!!)
            }
        }

        private val instance: HttpClientManager?
            get() {
                return sInstance
            }

        private fun setInstance(manager: HttpClientManager?) {
            sInstance = manager
        }

        fun getOrInit(context: Context): HttpClientManager {
            if (instance == null) {
                // The second check stops a thread that waited on the lock from building a second
                // manager.
                synchronized(HttpClientManager::class.java) {
                    if (instance == null) {
                        initialize(context)
                    }
                }
            }
            return instance!!
        }
    }

}
