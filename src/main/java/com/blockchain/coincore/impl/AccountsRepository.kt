package com.blockchain.coincore.impl

import com.blockchain.api.autoearn.generated.api.AutoEarnApi
import com.blockchain.api.nabu.generated.api.BalancesApi
import com.blockchain.api.nabu.generated.model.UnifiedBalancesCategory
import com.blockchain.api.receive.CustodialReceiveAddressApi
import com.blockchain.api.receive.ReceiveAddressRequest
import com.blockchain.api.receive.SelfCustodyReceiveAddressApi
import com.blockchain.coincore.CryptoAddress
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.api.selfcustody.AuthInfo
import com.blockchain.api.selfcustody.BalancesRequest
import com.blockchain.api.selfcustody.SelfCustodyBalancesApi
import com.blockchain.api.services.SelfCustodyServiceAuthCredentials
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import java.math.BigInteger

/** An account's amounts, in its currency. */
data class AccountAmounts(
    val total: Money,
    val withdrawable: Money,
    val pending: Money
)

/** One DeFi account of the wallet: the account [index] of [asset], named [name]. */
data class DefiAccountEntry(
    val asset: AssetInfo,
    val index: Int,
    val name: String,
    val amounts: AccountAmounts
)

/**
 * Reads the user's balances: custodial trading balances (unified balances, category SIMPLEBUY),
 * custodial rewards balances (flexible savings accounts) and the wallet's self-custody balances.
 * Amounts come in each currency's smallest unit; currencies the catalogue does not know are left
 * out.
 */
class AccountsRepository(
    private val balancesApi: BalancesApi,
    private val autoEarnApi: AutoEarnApi,
    private val selfCustodyBalancesApi: SelfCustodyBalancesApi,
    private val credentials: SelfCustodyServiceAuthCredentials,
    private val assetCatalogue: AssetCatalogue,
    private val custodialReceiveAddressApi: CustodialReceiveAddressApi,
    private val selfCustodyReceiveAddressApi: SelfCustodyReceiveAddressApi
) {

    suspend fun tradingBalances(): Outcome<Exception, Map<AssetInfo, AccountAmounts>> =
        balancesApi.getUnifiedBalances(category = UnifiedBalancesCategory.SIMPLEBUY.value).map { response ->
            response.balances.SIMPLEBUY?.balances.orEmpty().mapNotNull { (ticker, balance) ->
                val asset = assetCatalogue.assetInfoFromNetworkTicker(ticker) ?: return@mapNotNull null
                val total = asset.minor(balance.available.amount)
                asset to AccountAmounts(
                    total = total,
                    withdrawable = balance.withdrawable?.let { asset.minor(it.amount) } ?: total,
                    pending = Money.zero(asset)
                )
            }.toMap()
        }

    /** The user's cash: the trading balance of each fiat currency. */
    suspend fun fiatBalances(): Outcome<Exception, List<Money>> =
        balancesApi.getUnifiedBalances(category = UnifiedBalancesCategory.SIMPLEBUY.value).map { response ->
            response.balances.SIMPLEBUY?.balances.orEmpty().mapNotNull { (ticker, balance) ->
                assetCatalogue.fiatFromNetworkTicker(ticker)?.let { Money.fromMinor(it, BigInteger(balance.available.amount)) }
            }
        }

    suspend fun rewardsBalances(): Outcome<Exception, Map<AssetInfo, AccountAmounts>> =
        autoEarnApi.getFlexibleSavingAccounts().map { response ->
            response.accounts.mapNotNull { account ->
                val asset = assetCatalogue.assetInfoFromNetworkTicker(account.currency) ?: return@mapNotNull null
                val total = account.balance?.let { asset.minor(it.value) } ?: Money.zero(asset)
                asset to AccountAmounts(
                    total = total,
                    withdrawable = account.available?.let { asset.minor(it.value) } ?: total,
                    pending = account.pendingDeposits?.let { asset.minor(it.value) } ?: Money.zero(asset)
                )
            }.toMap()
        }

    suspend fun defiBalances(): Outcome<Exception, List<DefiAccountEntry>> {
        val guidHash = credentials.hashedGuidOrNull
        val sharedKeyHash = credentials.hashedSharedKeyOrNull
        if (guidHash == null || sharedKeyHash == null) {
            return Outcome.Failure(IllegalStateException("No wallet is paired"))
        }
        return selfCustodyBalancesApi.getBalances(BalancesRequest(AuthInfo(guidHash, sharedKeyHash))).map { response ->
            response.currencies.mapNotNull { entry ->
                val asset = assetCatalogue.assetInfoFromNetworkTicker(entry.ticker) ?: return@mapNotNull null
                val total = asset.minor(entry.amount)
                DefiAccountEntry(
                    asset = asset,
                    index = entry.account.index,
                    name = entry.account.name,
                    amounts = AccountAmounts(total = total, withdrawable = total, pending = Money.zero(asset))
                )
            }
        }
    }

    /** The deposit address of the trading account of [asset]. */
    suspend fun tradingReceiveAddress(asset: AssetInfo, label: String): Outcome<Exception, ReceiveAddress> =
        custodialReceiveAddressApi.depositAddress(asset.networkTicker).map {
            AccountReceiveAddress(it.address, asset, label, it.memo)
        }

    /** The receive address of the DeFi account [index] of [asset]. */
    suspend fun defiReceiveAddress(asset: AssetInfo, index: Int, label: String): Outcome<Exception, ReceiveAddress> {
        val guidHash = credentials.hashedGuidOrNull
        val sharedKeyHash = credentials.hashedSharedKeyOrNull
        if (guidHash == null || sharedKeyHash == null) {
            return Outcome.Failure(IllegalStateException("No wallet is paired"))
        }
        return selfCustodyReceiveAddressApi.receiveAddress(
            ReceiveAddressRequest(AuthInfo(guidHash, sharedKeyHash), asset.networkTicker, index)
        ).map { AccountReceiveAddress(it.address, asset, label, it.memo) }
    }

    private fun AssetInfo.minor(amount: String): Money = Money.fromMinor(this, BigInteger(amount))
}

/** The address an account of [asset] receives on, with the [memo] its network needs, if any. */
data class AccountReceiveAddress(
    override val address: String,
    override val asset: AssetInfo,
    override val label: String,
    val memo: String? = null
) : CryptoAddress
