/*
 * Holds the state behind withdrawal asset selection: each account with its balance mapped to its
 * networks, every known network, the chosen networks and account, and the search text.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.commonarch.presentation.mviv2.ModelState
import info.blockchain.balance.CoinNetwork

internal data class WithdrawalAssetModelState(
    val accounts: Map<AccountWithBalance<SingleAccount>, Set<CoinNetwork>>,
    val selectedNetworks: Set<CoinNetwork>,
    val selectedAccount: SingleAccount?,
    val allNetworks: Set<CoinNetwork>,
    val searchQuery: String,
) : ModelState
