package app.http.call

import android.content.Context
import android.content.pm.PackageManager

/**
 * Finds the app's ClientConfigurer plug-ins: each is named in the manifest by a meta-data entry
 * whose name is the class and whose value is "ClientConfigurer", e.g.
 * `<meta-data android:name="com.example.MyConfigurer" android:value="ClientConfigurer" />`.
 * Each class needs a public no-argument constructor. They are returned in manifest order.
 */
class ClientConfigurerLoader(private val context: Context) {

    companion object {
        private const val CONFIGURER_VALUE = "ClientConfigurer"
    }

    fun load(): List<ClientConfigurer> {
        val configurers = ArrayList<ClientConfigurer>()
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: return configurers
        for (key in metaData.keySet()) {
            if (CONFIGURER_VALUE == metaData.get(key)) {
                configurers.add(parse(key))
            }
        }
        return configurers
    }

    private fun parse(className: String): ClientConfigurer {
        val instance = try {
            Class.forName(className).getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException("Unable to instantiate ClientConfigurer $className", e)
        }
        return instance as? ClientConfigurer
            ?: throw IllegalArgumentException("Expected instanceof ClientConfigurer, but found: $instance")
    }
}
