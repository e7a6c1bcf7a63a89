package com.blockchain.perps.presentation.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.ModelState
import info.blockchain.balance.CoinNetwork

/**
 * Accounts are grouped per network, network sets drop duplicates, and selectedAccount may be null.
 */
internal data class WithdrawalAssetModelState(
    val accounts: Map<CoinNetwork, List<SingleAccount>>,
    val selectedNetworks: Set<CoinNetwork>,
    val selectedAccount: SingleAccount?,
    val allNetworks: Set<CoinNetwork>,
    val searchQuery: String,
) : ModelState
