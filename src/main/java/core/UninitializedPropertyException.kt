/*
 * NullPointerException subtype with no message, open for subclassing.
 */
package core

public open class UninitializedPropertyException : NullPointerException() {
}
