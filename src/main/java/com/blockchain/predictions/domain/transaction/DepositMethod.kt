package com.blockchain.predictions.domain.transaction

/**
 * Ways a user can fund predictions; the deposit sheet lists them in this order within each
 * availability.
 */
enum class DepositMethod {
    TradingAccount,
    DefiWallet,
    Card,
    GooglePay,
    QR,
}
