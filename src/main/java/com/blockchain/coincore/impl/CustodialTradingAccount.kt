package com.blockchain.coincore.impl

import com.blockchain.core.xchain.domain.XChainNetworkAsset
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.coincore.InternalTrading
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.utils.rxSingleOutcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Single

/** The custodial trading account of one crypto asset; it offers every action. */
class CustodialTradingAccount(
    override val currency: AssetInfo,
    override val label: String,
    override val exchangeRates: ExchangeRatesDataManager,
    override val fiatCurrency: Currency,
    private val repository: AccountsRepository
) : BalanceAccount(), InternalTrading {

    override val id: String
        get() = "Trading.${currency.networkTicker}"

    override val isDefault: Boolean = true

    override val receiveAddress: Single<ReceiveAddress>
        get() = rxSingleOutcome { repository.tradingReceiveAddress(currency, label) }

    override suspend fun amounts(): Outcome<Exception, AccountAmounts> =
        repository.tradingBalances().map { it[currency] ?: zero(currency) }

    override fun offers(action: AssetAction): Boolean = true

    /** The asset's own network: the backend withdraws a trading balance on it. */
    override fun withdrawalNetworkAssets(): Single<List<XChainNetworkAsset>> =
        Single.just(listOfNotNull(currency.coinNetwork?.let { XChainNetworkAsset(it, currency.networkTicker) }))

    /** The asset's own network, as for withdrawals. */
    override fun depositNetworkAssets(): Single<List<XChainNetworkAsset>> = withdrawalNetworkAssets()

    /** The account's one receive address: it takes deposits on the asset's own network only. */
    override fun getOrCreateL1ChainAddress(asset: XChainNetworkAsset): Single<ReceiveAddress> = receiveAddress
}

internal fun zero(asset: AssetInfo) = AccountAmounts(Money.zero(asset), Money.zero(asset), Money.zero(asset))
