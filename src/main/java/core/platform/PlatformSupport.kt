package core.platform

/**
 * What the running platform offers to the core helpers. On the JVM a throwable keeps its suppressed
 * exceptions itself.
 */
open class PlatformSupport {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    companion object {
        @JvmField
        val implementation: PlatformSupport = PlatformSupport()
    }
}
