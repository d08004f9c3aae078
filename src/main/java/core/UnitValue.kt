/*
 * Singleton object whose toString returns the text kotlin.Unit.
 */
package core

public object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
