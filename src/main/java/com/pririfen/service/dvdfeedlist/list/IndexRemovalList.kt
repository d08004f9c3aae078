/*
 * ArrayList subclass whose size and removeAt simply forward to ArrayList, so it behaves
 * identically.
 */
package com.pririfen.service.dvdfeedlist.list

/**
 * ArrayList 子类，size 和 removeAt 直接交由父类处理
 */
class IndexRemovalList<T> : ArrayList<T> {
    constructor() : super() {}
    constructor(c: Collection<T>?) : super(c) {}

    override val size: Int
        get() = super.size

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }
}
