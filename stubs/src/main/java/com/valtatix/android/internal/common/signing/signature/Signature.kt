// Stand-in for the WalletConnect SDK's secp256k1 signature (renamed package com.valtatix, served by no
// registry): its v, r and s parts and their hex form (r ‖ s ‖ v) as a sign-in reply carries it.
package com.valtatix.android.internal.common.signing.signature

data class Signature(val v: ByteArray, val r: ByteArray, val s: ByteArray)

fun Signature.toCacaoSignature(): String = "0x" + (r + s + v).joinToString("") { "%02x".format(it) }
