/*
 * Names the two signature kinds, each carrying its lowercase header string.
 */
package com.valtatix.walletkit.utils

import com.valtatix.android.cacao.signature.ISignatureType

enum class SignatureType(override val header: String) : ISignatureType {
    EIP191("eip191"), EIP1271("eip1271")
}
