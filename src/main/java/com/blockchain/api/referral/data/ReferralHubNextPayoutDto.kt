/*
 * Holds the next referral payout in serialized form; defaults let a missing key decode as empty
 * text, "0", or a default crypto amount.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralHubNextPayoutDto(
    @SerialName("title")
    val title: String = "",
    @SerialName("payoutDate")
    val payoutDate: String = "",
    @SerialName("amount")
    val amount: String = "0",
    @SerialName("cryptoAmount")
    val cryptoAmount: ReferralHubCryptoAmountDto = ReferralHubCryptoAmountDto()
)
