/*
 * Holds one address eligible for a claim, with its network, owning non-custodial account, NIGHT
 * balance and SignInfo.
 */
package com.blockchain.airdrops.domain

import com.blockchain.coincore.impl.CryptoNonCustodialAccount

import info.blockchain.balance.CoinNetwork

import java.math.BigDecimal

data class EligibleAddress(
    val network: CoinNetwork,
    val address: String,
    val account: CryptoNonCustodialAccount,
    val nightBalance: BigDecimal,
    val signInfo: SignInfo,
)
