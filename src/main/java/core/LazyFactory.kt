/*
 * Its lazy() wraps an initializer in a SynchronizedLazyImpl locked on that instance, which keeps
 * the first successful result.
 */
package core

internal open class LazyFactory {
    public companion object {
        /**
         * 创建一个新的 [Lazy] 实例，该实例仅在调用 [Lazy.value] 时才初始化。
         */
        @JvmStatic
        public fun <T> lazy(initializer: () -> T): Lazy<T> =
            SynchronizedLazyImpl(initializer)
    }
}
