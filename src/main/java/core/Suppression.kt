/*
 * Static addSuppressed entry point that forwards to ThrowableSuppression, so it has the same
 * self-suppression check.
 */
package core

class Suppression : ThrowableSuppression() {
    companion object {
        @JvmStatic
        fun addSuppressed(thisRef: Throwable, exception: Throwable) {
            ThrowableSuppression.addSuppressed(thisRef, exception)
        }
    }
}
