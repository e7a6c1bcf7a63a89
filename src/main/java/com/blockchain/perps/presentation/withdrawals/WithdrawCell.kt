/*
 * Models withdrawal list rows as two cell kinds, each carrying a currency and optional fiat and
 * crypto balance strings.
 */
package com.blockchain.perps.presentation.withdrawals

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency

sealed class WithdrawCell {
    abstract val currency: Currency
    abstract val fiatBalance: String?
    abstract val cryptoBalance: String?

    data class SingleAccountCell(
        val accountId: String,
        val accountLabel: String,
        val supportedNetworks: Set<CoinNetwork>,
        override val currency: Currency,
        override val fiatBalance: String?,
        override val cryptoBalance: String?
    ) : WithdrawCell()

    /**
     * Unlike SingleAccountCell, this holds a list of account ids and carries no label or supported
     * network set.
     */
    data class MultipleAccountsCell(
        val accountId: List<String>,
        override val currency: Currency,
        override val fiatBalance: String?,
        override val cryptoBalance: String?
    ) : WithdrawCell()
}
