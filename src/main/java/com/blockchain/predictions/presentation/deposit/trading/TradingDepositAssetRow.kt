/*
 * Describes one selectable asset row: its account, currency, display data, balances, price change
 * and supported networks.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.data.DataResource
import com.blockchain.image.LogoValue
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class TradingDepositAssetRow(
    val account: SingleAccount,
    val currency: Currency,
    val name: String,
    val icon: LogoValue,
    val cryptoBalance: Money?,
    val fiatBalance: Money?,
    val valueChange: DataResource<ValueChange>,
    val networks: List<CoinNetwork>,
) {
    /**
     * Read from the account on each access, so it always matches account.id.
     */
    val accountId: String get() = account.id
}
