/*
 * Serializable redeem outcome: Submitted carries the transaction URL and airdrop state, while
 * Failed carries nothing.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.airdrops.domain.AirdropState
import kotlinx.serialization.Serializable

@Serializable
sealed class RedeemResultStatus {
    @Serializable
    data class Submitted(
        @Serializable(with = UrlEncodingSerializer::class)
        val txUrl: String,
        val airdropState: AirdropState
    ) : RedeemResultStatus()

    @Serializable
    data object Failed : RedeemResultStatus()
}
