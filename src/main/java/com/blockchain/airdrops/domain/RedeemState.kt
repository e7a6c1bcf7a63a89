/*
 * Bundles an airdrop redemption's figures into one immutable value: amounts stay BigDecimal, while
 * the fee is Money and may be null.
 */
package com.blockchain.airdrops.domain

import info.blockchain.balance.Money
import java.math.BigDecimal

data class RedeemState(
    val currentThaw: Int,
    val totalThaws: Int,
    val redeemableInMs: Long,
    val state: AirdropState,
    val redeemableAmount: BigDecimal,
    val amountRedeemed: BigDecimal,
    val totalLeftToRedeemed: BigDecimal,
    val totalAllocation: BigDecimal,
    val txFee: Money?,
    val destinationAddress: String
)
