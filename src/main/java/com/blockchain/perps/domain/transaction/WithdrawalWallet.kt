package com.blockchain.perps.domain.transaction

import kotlinx.serialization.Serializable

/** Where a withdrawal of the perps balance goes: the user's trading account or their DeFi wallet. */
@Serializable
enum class WithdrawalWallet {
    TradingAccount, DefiWallet
}
