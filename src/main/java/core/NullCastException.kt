/*
 * ClassCastException subtype that carries a message and is open for subclassing.
 */
package core

public open class NullCastException(message: String?) : ClassCastException(message) {
}
