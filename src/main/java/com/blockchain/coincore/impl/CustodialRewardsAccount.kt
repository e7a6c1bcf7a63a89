package com.blockchain.coincore.impl

import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import io.reactivex.rxjava3.core.Single

/**
 * The custodial rewards (interest) account of one crypto asset. Deposits come from other accounts,
 * so the account itself offers none of the actions.
 */
class CustodialRewardsAccount(
    override val currency: AssetInfo,
    override val label: String,
    override val exchangeRates: ExchangeRatesDataManager,
    override val fiatCurrency: Currency,
    private val repository: AccountsRepository
) : BalanceAccount() {

    override val id: String
        get() = "Rewards.${currency.networkTicker}"

    override val isDefault: Boolean = false

    override val receiveAddress: Single<ReceiveAddress>
        get() = Single.error(UnsupportedOperationException("Rewards accounts have no address"))

    override suspend fun amounts(): Outcome<Exception, AccountAmounts> =
        repository.rewardsBalances().map { it[currency] ?: zero(currency) }

    override fun offers(action: AssetAction): Boolean = false
}
