/*
 * Thread-safe lazy value that computes its initializer under a lock, by default the instance
 * itself. Once the value is cached, reads skip the lock.
 */
package core

import java.io.Serializable

internal class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    /**
     * The sentinel lets null be cached as a real value. Volatile lets the unlocked read see a
     * completed write.
     */
    @Volatile private var cachedValue: Any? = UninitializedValue
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = cachedValue
            if (_v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // The second check under the lock makes the initializer run once for racing first
            // callers. It is then dropped; if it throws, nothing is cached and the next read
            // retries.
            return synchronized(lock) {
                val _v2 = cachedValue
                if (_v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    fun isInitialized(): Boolean = cachedValue !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    /**
     * Serialization writes an InitializedLazy that holds the value, forcing it first if needed.
     */
    private fun writeReplace(): Any = InitializedLazy(value)
}
