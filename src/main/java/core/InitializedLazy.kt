/*
 * Lazy whose value is given at construction; reading value never computes anything, and it is
 * serializable.
 */
package core

import java.io.Serializable

class InitializedLazy<out T>(private val initialValue: T) : Lazy<T>, Serializable {
    override val value: T
        get() = initialValue

    override fun toString(): String = value.toString()
}
