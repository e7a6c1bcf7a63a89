package com.blockchain.domaincomponents.assets

import com.blockchain.coincore.SingleAccount
import info.blockchain.balance.CoinNetwork

/**
 * Where a tap on an asset of a home list leads.
 */
sealed interface HomeNavEvent {
    /** The asset has nothing to spend: the no-balance screen of its network. */
    data class NoBalanceAccount(val account: SingleAccount, val network: CoinNetwork) : HomeNavEvent

    /** The asset has a balance to deposit from. */
    data class DepositCrypto(val account: SingleAccount) : HomeNavEvent
}
