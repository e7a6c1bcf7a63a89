/*
 * Lists the four ways a perps deposit can be made.
 */
package com.blockchain.perps.domain.transaction

enum class DepositMethod {
    TradingAccount,
    DefiWallet,
    CardOrBankAccount,
    QR,
}
