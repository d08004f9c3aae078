/*
 * Immutable, serializable pair compared by value. equals checks both components, and hashCode is
 * 31 times first's hash plus second's, with null counting as 0.
 */
package core

import java.io.Serializable

public class Tuple<out A, out B>(public val first: A, public val second: B) : Serializable {

    public override fun toString(): String = "($first, $second)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tuple<*, *>) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        // Example: hashes 1 and 2 give 31 × 1 + 2 = 33.
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }
}
