package com.blockchain.predictions.domain.withdrawals

import kotlinx.serialization.Serializable

/** Where a predictions withdrawal pays out: the user's trading account or DeFi wallet. */
@Serializable
enum class WithdrawalWallet {
    TradingAccount,
    DefiWallet,
}
