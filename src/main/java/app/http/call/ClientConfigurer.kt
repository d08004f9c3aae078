/*
 * Lets a plug-in change both builders first, then receive the built manager.
 */
package app.http.call

import okhttp3.OkHttpClient
import retrofit2.Retrofit

interface ClientConfigurer {

    fun configure(clientBuilder: OkHttpClient.Builder, retrofitBuilder: Retrofit.Builder)

    fun onClientCreated(manager: HttpClientManager)
}
