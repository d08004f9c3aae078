/*
 * Creates a Retrofit service from the shared manager, initializing it if needed.
 */
@file:JvmName("ServiceCreatorKt")

package app.http.call

import android.content.Context

fun <T> Context.createService(clazz: Class<T>): T {
    return HttpClientManager.getOrInit(this).createService(clazz)
}
