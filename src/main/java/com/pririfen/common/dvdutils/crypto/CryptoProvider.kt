/*
 * Defines a JCA security provider named Crypto, version 1.0, that registers a single SecureRandom
 * algorithm, SHA1PRNG, mapped to a Harmony implementation class and marked as implemented in
 * software.
 */
package com.pririfen.common.dvdutils.crypto

import java.security.Provider

class CryptoProvider : Provider("Crypto", 1.0,
        "HARMONY (SHA1 digest; SecureRandom; " + "SHA1withDSA signature)") {
    override val size: Int
        get() = super.size
    override val entries: MutableSet<MutableMap.MutableEntry<Any, Any>>
        get() = super.entries
    override val keys: MutableSet<Any>
        get() = super.keys
    override val values: MutableCollection<Any>
        get() = super.values

    init {
        put("SecureRandom.SHA1PRNG",
                "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl")
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software")
    }
}
