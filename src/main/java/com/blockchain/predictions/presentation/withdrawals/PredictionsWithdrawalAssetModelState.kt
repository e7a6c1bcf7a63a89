/*
 * Holds the withdrawal asset state: accounts with balances, each mapped to a set of networks, the
 * chosen account and networks, a set of all networks, and search text.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.ModelState
import info.blockchain.balance.CoinNetwork

/**
 * Every field has a default, so an empty state can be built with no arguments.
 */
data class PredictionsWithdrawalAssetModelState(
    val accounts: Map<AccountWithBalance<CryptoAccount>, Set<CoinNetwork>> = emptyMap(),
    val selectedNetworks: Set<CoinNetwork> = emptySet(),
    val selectedAccount: SingleAccount? = null,
    val allNetworks: Set<CoinNetwork> = emptySet(),
    val searchQuery: String = ""
) : ModelState
