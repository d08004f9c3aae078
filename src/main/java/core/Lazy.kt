package core

/**
 * 一个 [Lazy] 值代表的是一个按需求初始化完成的只读属性
 */
public interface Lazy<out T> {
    /**
     * 获取当前延迟初始化属性的值，如果需要，计算值。
     */
    public val value: T
}
