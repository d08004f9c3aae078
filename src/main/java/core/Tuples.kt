package core

/**
 * 使 [Tuple] 的实例化更方便:
 * `val pair = "Madrid" to 3.2`
 */
public infix fun <A, B> A.to(that: B): Tuple<A, B> = Tuple(this, that)
