/*
 * Adds a suppressed exception through the platform implementation but skips self-suppression,
 * which Throwable.addSuppressed rejects.
 */
package core

import core.platform.PlatformSupport

open class ThrowableSuppression {
    companion object {
        @JvmStatic
        fun addSuppressed(thisRef: Throwable, exception: Throwable) {
            if (thisRef !== exception) PlatformSupport.implementation.addSuppressed(thisRef, exception)
        }
    }
}
