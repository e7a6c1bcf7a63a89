/*
 * Serializable public-key entry, listed inside AccountInfo, that pairs a key string with its
 * PubKeyStyle and descriptor.
 */
package com.blockchain.api.selfcustody

import com.blockchain.domain.wallet.PubKeyStyle
import kotlinx.serialization.Serializable

@Serializable
data class AccountPubKeyInfo(
    val pubKey: String,
    val style: PubKeyStyle,
    val descriptor: String
)
