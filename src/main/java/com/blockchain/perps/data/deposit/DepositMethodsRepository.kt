/*
 * Works out, for each deposit method, whether it is available, unavailable or disabled, from the
 * user's feature permissions, KYC status and wallet balances. availableDepositMethods reads three
 * eligibility flags, then intersects the networks stored under the key "perps" with all known coin
 * networks. It passes that list to allDefiFundedCurrenciesInNetworks to find funded assets. Every
 * lookup falls back to false or an empty list on failure rather than throwing.
 */
package com.blockchain.perps.data.deposit

import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.core.custodial.domain.TradingService
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.firstOutcome
import com.blockchain.nabu.Feature
import com.blockchain.nabu.FeatureAccess
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.perps.domain.transaction.Availability
import com.blockchain.perps.domain.transaction.DepositMethod
import com.blockchain.perps.domain.transaction.DepositMethodAvailability
import com.blockchain.perps.domain.transaction.DepositMethodsService
import com.blockchain.perps.domain.transaction.DisabledReason
import com.blockchain.store.KeyedStore
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.unifiedcryptowallet.domain.balances.UnifiedBalancesService
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class DepositMethodsRepository(
    private val userFeaturePermissionService: UserFeaturePermissionService,
    private val tradingService: TradingService,
    private val unifiedBalancesService: UnifiedBalancesService,
    private val kycService: KycService,
    private val availableNetworksStore: KeyedStore<String, List<AvailableChainResponse>>,
    private val coinNetworksService: CoinNetworksService,
    private val coroutineContext: CoroutineContext,
) : DepositMethodsService {
    /**
     * All reads run on the injected coroutineContext, so the caller chooses the dispatcher.
     */
    override suspend fun availableDepositMethods(): List<DepositMethodAvailability> = withContext(coroutineContext) {
        // A failed eligibility lookup counts as not eligible, which makes both the trading and
        // card or bank options unavailable.
        val isTradingEligible = userFeaturePermissionService.isEligibleFor(Feature.CustodialAccounts)
            .firstOutcome().getOrElse { false }

        // A failed KYC lookup counts as not rejected, so only a confirmed rejection blocks the
        // custodial options.
        val isKycRejected = kycService.isRejected()
            .awaitOutcome().getOrElse { false }

        // Only FeatureAccess.Granted enables card or bank; any other access state or a failed
        // lookup yields false.
        val isCardOrBankEligible = userFeaturePermissionService.getAccessForFeature(Feature.Buy)
            .firstOutcome().map {
                it is FeatureAccess.Granted
            }.getOrElse { false }

        val tradingAccountAvailability = when {
            !isTradingEligible || isKycRejected ->
                Availability.Unavailable

            // The trading balances are not read here (no service of the build lists the assets
            // with a trading balance), so an eligible user always has the option.
            else ->
                Availability.Available
        }

        // Card or bank needs all three conditions: trading eligibility, no KYC rejection and Buy
        // access.
        val cardOrBankAvailability = when {
            !isTradingEligible || isKycRejected || !isCardOrBankEligible ->
                Availability.Unavailable

            else -> Availability.Available
        }

        // if no balance, disable the deposit from defi wallet option
        val disposableDefiWalletAssets = availableNetworksStore.streamWithKey("perps").firstOutcome()
            .map { list -> list.map { it.networkTicker } }.getOrElse { emptyList() }
            .let { tickers ->
                coinNetworksService.allCoinNetworks()
                    .firstOutcome().getOrElse { emptyList() }
                    .filter { supported -> tickers.contains(supported.networkTicker) }
            }
            .let { allDefiFundedCurrenciesInNetworks(it) }

        // If the store lists only an ETH network ticker but the user holds no transactionable
        // asset on it, the list is empty and the option shows Disabled with NoBalance rather than
        // Unavailable.
        val defiWalletAvailability = when {
            disposableDefiWalletAssets.isNotEmpty() ->
                Availability.Available

            else ->
                Availability.Disabled(DisabledReason.NoBalance)
        }

        // One entry is built per DepositMethod entry, in enum order; the when is exhaustive, so a
        // new enum entry needs its own branch here.
        DepositMethod.entries.map {
            when (it) {
                DepositMethod.TradingAccount ->
                    DepositMethodAvailability(
                        method = DepositMethod.TradingAccount,
                        availability = tradingAccountAvailability
                    )

                DepositMethod.DefiWallet -> DepositMethodAvailability(
                    method = DepositMethod.DefiWallet,
                    availability = defiWalletAvailability
                )

                DepositMethod.CardOrBankAccount -> DepositMethodAvailability(
                    method = DepositMethod.CardOrBankAccount,
                    availability = cardOrBankAvailability
                )

                // QR deposit is offered whatever the eligibility, KYC or balance results.
                DepositMethod.QR ->
                    DepositMethodAvailability(
                        method = DepositMethod.QR,
                        availability = Availability.Available
                    )
            }
        }
    }

    /**
     * Any failure to load balances gives an empty list, which disables the DeFi wallet option.
     */
    private suspend fun allDefiFundedCurrenciesInNetworks(networks: List<CoinNetwork>): List<AssetInfo> =
        unifiedBalancesService.balances()
            .firstOutcome()
            .map {
                // Keeps balances whose isTransactionable() is true and drops currencies that are
                // not AssetInfo. An asset matches if its coinNetwork equals a given network, or if
                // its networkTicker equals that network's nativeAssetTicker.
                it.filter { unified -> unified.balance.isTransactionable() }
                    .map { unified -> unified.currency }
                    .filterIsInstance<AssetInfo>()
                    .filter { asset -> networks.any { it == asset.coinNetwork || it.nativeAssetTicker == asset.networkTicker } }
            }.getOrElse { emptyList() }
}
