/*
 * Checks and parsing for nullable strings: a mobile-number check with masking, and number parsing
 * that returns a default instead of throwing. Null or empty input gets the default or fails the
 * check.
 */
@file:JvmName("StringUtilsKt")

package com.pririfen.common.dvdutils

import android.text.TextUtils
import java.util.regex.Pattern

public fun String?.isMobileNumber(): Boolean {
    if (TextUtils.isEmpty(this)) {
        return false
    }
    // Eleven digits in total: one of the listed three-digit prefixes, where 15 may be followed by
    // any digit but 4, then exactly eight digits. The ^ and $ anchors make find a whole-string
    // match.
    val regex = Pattern.compile("^((110)|(13[0-9])|(14[5-7])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")
    val matcher = regex.matcher(this)
    return matcher.find()
}

public fun String?.maskPhoneNumber(): String? {
    val phone = this
    if (phone.isMobileNumber().not()) {
        return phone
    }
    val sb = StringBuilder()
    for (i in phone!!.indices) {
        // Indices 3 to 6 are masked, e.g. 13812345678 becomes 138****5678; input failing the check
        // is returned unchanged.
        if (3 <= i && 6 >= i) {
            sb.append('*')
        } else {
            sb.append(phone[i])
        }
    }
    return sb.toString()
}

public fun String?.parseFloatOrDefault(defaultValue: Float?): Float? {
    if (TextUtils.isEmpty(this)) {
        return defaultValue
    }
    return try {
        val nan = this!!.toFloat()
        // A NaN result, such as from the text "NaN", falls back to the default, as does unparsable
        // text like "abc".
        if (nan.isNaN().not()) nan else defaultValue
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

@JvmOverloads
public fun String?.parseLongOrDefault(defaultValue: Long? = null): Long? {
    if (TextUtils.isEmpty(this)) {
        return defaultValue
    }
    return try {
        // decode accepts a sign, 0x or # hex and leading-zero octal, e.g. "010" gives 8; overflow
        // throws and returns the default.
        java.lang.Long.decode(this)
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

@JvmOverloads
public fun String?.parseIntOrDefault(defaultValue: Int? = null): Int? {
    if (TextUtils.isEmpty(this)) {
        return defaultValue
    }
    return try {
        java.lang.Integer.decode(this)
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

public fun String?.parseLongOrNull(): Long? = parseLongOrDefault(null)

public fun String?.parseIntOrNull(): Int? = parseIntOrDefault(null)

public fun String?.toLongOrNull(): Long? = parseLongOrDefault(null)

public fun String?.toLong(defaultValue: Long): Long = parseLongOrDefault(defaultValue) ?: defaultValue

public fun String?.toInt(defaultValue: Int): Int = parseIntOrDefault(defaultValue) ?: defaultValue
