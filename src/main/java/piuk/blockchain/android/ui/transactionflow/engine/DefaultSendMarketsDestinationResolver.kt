/*
 * Decides which market destinations, perps and predictions, a send flow may offer for an account
 * and an optional network. destinationsFor admits only trading and non-custodial accounts. Each
 * market check first requires feature eligibility and then branches on account type. Trading
 * accounts need custodial eligibility, no KYC rejection and support from that market's deposit
 * service. Non-custodial accounts need their network ticker in the store's list for that market.
 * Most failed lookups become false or empty, which hides a destination rather than throwing.
 */
package piuk.blockchain.android.ui.transactionflow.engine

import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.coincore.NonCustodialAccount
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.TradingAccount
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.firstOutcome
import com.blockchain.nabu.Feature
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.store.KeyedStore
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork

class DefaultSendMarketsDestinationResolver(
    val userFeaturePermissionService: UserFeaturePermissionService,
    val kycService: KycService,
    val perpsProvidersService: ProvidersService,
    val predictionsDepositService: PredictionsDepositService,
    val availableNetworksStore: KeyedStore<String, List<AvailableChainResponse>>,
) : SendMarketsDestinationResolver {

    override suspend fun destinationsFor(account: SingleAccount, network: CoinNetwork?): List<SendDestination.Markets> {
        if (account !is TradingAccount && account !is NonCustodialAccount) {
            return emptyList()
        }

        return buildList {
            // Perps is added before Predictions, so the list order is fixed whenever both pass.
            if (canDepositToPerps(account, network)) add(SendDestination.Markets.Perps)
            if (canDepositToPredictions(account, network)) add(SendDestination.Markets.Predictions)
        }
    }

    suspend fun canDepositToPerps(
        account: SingleAccount,
        network: CoinNetwork?,
    ): Boolean {
        if (!isEligible(Feature.Perps)) return false
        return when (account) {
            is TradingAccount -> canDepositFromTrading() && isPerpsTradingAsset(account, network)
            is NonCustodialAccount -> isDefiNetworkSupported("perps", account)
            else -> false
        }
    }

    suspend fun canDepositToPredictions(
        account: SingleAccount,
        network: CoinNetwork?,
    ): Boolean {
        if (!isEligible(Feature.Predictions)) return false
        return when (account) {
            is TradingAccount -> canDepositFromTrading() && isPredictionsTradingAsset(account, network)
            is NonCustodialAccount -> isDefiNetworkSupported("predictions", account)
            else -> false
        }
    }

    suspend fun canDepositFromTrading(): Boolean {
        val eligible = isEligible(Feature.CustodialAccounts)
        // A failed KYC lookup counts as not rejected, so it does not block trading deposits by
        // itself.
        val kycRejected = kycService.isRejected().awaitOutcome().getOrElse { false }
        return eligible && !kycRejected
    }

    suspend fun isPerpsTradingAsset(
        account: TradingAccount,
        network: CoinNetwork?,
    ): Boolean {
        // A provider error and an empty token list both mean no perps deposit from trading.
        val depositTokens = perpsProvidersService.provider().getOrNull()?.tradingDepositTokens.orEmpty()
        if (depositTokens.isEmpty()) return false

        // Without an explicit network, the account currency's own network is used; this stays null
        // when the currency is not an AssetInfo.
        val requestedNetwork = network ?: (account.currency as? AssetInfo)?.coinNetwork
        val chainAssets = account.withdrawalNetworkAssets().awaitOutcome().getOrDefault(emptyList())
        val chainNetworks = chainAssets.map { it.coinNetwork }.toSet()
        val accountNetworks = chainNetworks + listOfNotNull((account.currency as? AssetInfo)?.coinNetwork)
        // For example, a request for a network that is neither the currency's network nor one of
        // its withdrawal networks fails here, before any token is checked.
        if (requestedNetwork != null && requestedNetwork !in accountNetworks) return false

        return depositTokens.any { token ->
            val tokenNetwork = token.coinNetwork ?: token.asset.coinNetwork
            // With no network at all, only tickers are compared. A token on the requested network
            // matches by ticker or through matchesChainAsset. A token with no network matches only
            // if its ticker equals the account's and the account's native network is the one
            // requested.
            when {
                requestedNetwork == null -> token.asset.networkTicker == account.currency.networkTicker
                tokenNetwork == requestedNetwork -> {
                    token.asset.networkTicker == account.currency.networkTicker ||
                        matchesChainAsset(chainAssets, requestedNetwork, token.asset.networkTicker)
                }
                tokenNetwork == null -> token.asset.networkTicker == account.currency.networkTicker &&
                    (account.currency as? AssetInfo)?.coinNetwork == requestedNetwork
                else -> false
            }
        }
    }

    suspend fun isPredictionsTradingAsset(
        account: TradingAccount,
        network: CoinNetwork?,
    ): Boolean {
        val supportedNetworks = predictionsDepositService.availableTradingDepositNetworks(account)
        if (supportedNetworks.isEmpty()) return false
        // A null network accepts any account that has at least one supported network.
        return network == null || network in supportedNetworks
    }

    suspend fun isDefiNetworkSupported(key: String, account: SingleAccount): Boolean {
        // Returns false when the currency is not an AssetInfo or has no network or network ticker.
        val coinNetwork = (account.currency as? AssetInfo)?.coinNetwork?.let { it.networkTicker ?: return false } ?: return false
        // The key selects the list for one market. Only the first emission is read, and an error
        // gives an empty list.
        val cachedNetworks = availableNetworksStore.streamWithKey(key).firstOutcome().getOrNull().orEmpty()
        return coinNetwork in cachedNetworks.map { it.networkTicker }
    }

    suspend fun isEligible(feature: Feature): Boolean {
        // An eligibility error counts as not eligible.
        return userFeaturePermissionService.isEligibleFor(feature).firstOutcome().getOrElse { false }
    }
}
