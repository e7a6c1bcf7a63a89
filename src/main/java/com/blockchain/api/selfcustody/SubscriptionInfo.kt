/*
 * Serializable payload tying one currency to an account, carried under the JSON key "account", and
 * that account's list of public keys.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionInfo(
    val currency: String,
    @SerialName("account") val accountInfo: SubscribeAccountInfo,
    val pubKeys: List<AccountPubKeyInfo>
)
