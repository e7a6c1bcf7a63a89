package com.blockchain.coincore.impl

import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.NonCustodialAccount
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.coincore.selfcustody.SelfCustodyKeys
import com.blockchain.unifiedcryptowallet.domain.wallet.NetworkWallet
import com.blockchain.unifiedcryptowallet.domain.wallet.PublicKey
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.utils.rxSingleOutcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import io.reactivex.rxjava3.core.Single

/**
 * A self-custody (DeFi) account of one crypto asset: the wallet's account [index]. It sends,
 * receives and swaps; buying, rewards and advanced trading are custodial.
 */
class CryptoNonCustodialAccount(
    override val currency: AssetInfo,
    override val label: String,
    val index: Int,
    override val exchangeRates: ExchangeRatesDataManager,
    override val fiatCurrency: Currency,
    private val repository: AccountsRepository,
    private val keys: SelfCustodyKeys
) : BalanceAccount(), NonCustodialAccount, NetworkWallet {

    val isArchived: Boolean = false

    override val id: String
        get() = "${currency.networkTicker}.$index"

    override val isDefault: Boolean
        get() = index == 0

    override val receiveAddress: Single<ReceiveAddress>
        get() = rxSingleOutcome { repository.defiReceiveAddress(currency, index, label) }

    override suspend fun amounts(): Outcome<Exception, AccountAmounts> =
        repository.defiBalances().map { entries ->
            entries.firstOrNull { it.asset == currency && it.index == index }?.amounts ?: zero(currency)
        }

    override suspend fun publicKey(): List<PublicKey> = keys.publicKeys(currency, index)

    override fun offers(action: AssetAction): Boolean = action in OFFERED

    private companion object {
        val OFFERED = setOf(AssetAction.Send, AssetAction.Receive, AssetAction.Swap)
    }
}
