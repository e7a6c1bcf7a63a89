/*
 * Works out which ways a predictions user can deposit, and how each is offered: available,
 * unavailable or disabled with a reason. availableDepositMethods runs on the injected context and
 * computes card and Google Pay together through bcPayAvailability. It then maps every
 * DepositMethod entry to its own check: the trading account uses feature permission and KYC state,
 * and the DeFi wallet uses the predictions networks, the coin networks and the unified balances.
 * Failed lookups fall back to false or empty lists instead of throwing, so a failure usually ends
 * in a not-available result.
 */
package com.blockchain.predictions.data.deposit

import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePairsService
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodCapability
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodType
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.nabu.Feature
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.payments.googlepay.manager.GooglePayService
import com.blockchain.payments.googlepay.manager.request.GooglePayRequestBuilder
import com.blockchain.predictions.domain.transaction.Availability
import com.blockchain.predictions.domain.transaction.DepositMethod
import com.blockchain.predictions.domain.transaction.DepositMethodAvailability
import com.blockchain.predictions.domain.transaction.DepositMethodsService
import com.blockchain.predictions.domain.transaction.DisabledReason
import com.blockchain.store.KeyedStore
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.unifiedcryptowallet.domain.balances.UnifiedBalancesService
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.FiatCurrency
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class PredictionsDepositMethodsRepository(
    val userFeaturePermissionService: UserFeaturePermissionService,
    val kycService: KycService,
    val unifiedBalancesService: UnifiedBalancesService,
    val availableNetworksStore: KeyedStore<String, List<AvailableChainResponse>>,
    val coinNetworksService: CoinNetworksService,
    val bcPayPaymentMethodsService: BcPayPaymentMethodsService,
    val bcPayEligiblePairsService: BcPayEligiblePairsService,
    val googlePayService: GooglePayService,
    val assetCatalogue: AssetCatalogue,
    val coroutineContext: CoroutineContext,
) : DepositMethodsService {

    /**
     * Read from the asset catalogue on every access. Both BC Pay lookups use it, so the
     * eligibility checks follow the markets fiat.
     */
    val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    override suspend fun availableDepositMethods(): List<DepositMethodAvailability> =
        withContext(coroutineContext) {
            // Card and Google Pay come from one BC Pay pass, so it runs once before the mapping
            // rather than once per entry.
            val (cardAvailability, googlePayAvailability) = bcPayAvailability()
            // The when is exhaustive over the enum, so a new DepositMethod entry needs a branch
            // here. The result follows the entries' declaration order.
            DepositMethod.entries.map {
                when (it) {
                    DepositMethod.TradingAccount ->
                        DepositMethodAvailability(it, tradingAccountAvailability())

                    DepositMethod.DefiWallet -> DepositMethodAvailability(it, defiWalletAvailability())
                    DepositMethod.Card -> DepositMethodAvailability(it, cardAvailability)
                    DepositMethod.GooglePay -> DepositMethodAvailability(it, googlePayAvailability)
                    DepositMethod.QR -> DepositMethodAvailability(it, Availability.Available)
                }
            }
        }

    suspend fun bcPayAvailability(): Pair<Availability, Availability> {
        // DeFi-only users get neither BC Pay method, and the payment-method and pair lookups are
        // skipped.
        if (userFeaturePermissionService.isDefiOnly()) return Availability.Unavailable to Availability.Unavailable
        val eligiblePaymentMethods = bcPayPaymentMethodsService.eligiblePaymentMethods(fiatCurrency)
            .getOrElse { emptyList() }
        // Only methods that carry the PAY capability count. A CARD method without PAY leaves the
        // card unavailable.
        val eligibleMethodTypes = eligiblePaymentMethods
            .filter { it.capabilities.contains(BcPayPaymentMethodCapability.PAY) }
            .map { it.type }
            .toSet()

        val eligiblePairs = bcPayEligiblePairsService.eligiblePairs(fiatCurrency)
            .getOrElse { emptyList() }
        // Both BC Pay methods also need at least one eligible pair. A failed pairs lookup becomes
        // an empty list and makes both unavailable.
        val cardAvailability = if (
            eligiblePairs.isNotEmpty() &&
            eligibleMethodTypes.contains(BcPayPaymentMethodType.CARD)
        ) {
            Availability.Available
        } else {
            Availability.Unavailable
        }

        val googlePayAvailability = if (
            eligiblePairs.isNotEmpty() &&
            eligibleMethodTypes.contains(BcPayPaymentMethodType.GOOGLE_PAY)
        ) {
            // The device check runs only after the backend allows Google Pay, so the platform is
            // asked only when its answer can matter.
            val request = GooglePayRequestBuilder.buildForPaymentStatus()
            if (googlePayService.isGooglePayAvailable(request)) {
                Availability.Available
            } else {
                Availability.Unavailable
            }
        } else {
            Availability.Unavailable
        }
        return cardAvailability to googlePayAvailability
    }

    suspend fun tradingAccountAvailability(): Availability {
        val isEligibleForCustodialAccounts = userFeaturePermissionService
            .isEligibleFor(Feature.CustodialAccounts)
            .firstOutcome().getOrElse { false }

        // A failed KYC lookup counts as not rejected, while a failed eligibility lookup above
        // counts as not eligible.
        val isRejected = kycService.isRejected().awaitOutcome().getOrElse { false }

        // Available only when the user is eligible for custodial accounts and not KYC-rejected;
        // either failing makes it Unavailable.
        return if (!isEligibleForCustodialAccounts || isRejected) {
            Availability.Unavailable
        } else {
            Availability.Available
        }
    }

    suspend fun defiWalletAvailability(): Availability {
        // Chains come from the store under the "predictions" key. If that read fails, the list is
        // empty, no network matches, and the result is NoBalance.
        val predictionsNetworks = availableNetworksStore.streamWithKey("predictions")
            .firstOutcome()
            .map { it.map { it.networkTicker } }
            .getOrElse { emptyList() }

        // Keeps only the coin networks whose ticker is among the predictions networks, then checks
        // for funded assets on them.
        val fundedDefiAssetsInNetworks = coinNetworksService
            .allCoinNetworks()
            .firstOutcome()
            .getOrElse { emptyList() }
            .filter { coinNetwork ->
                predictionsNetworks.contains(coinNetwork.networkTicker)
            }
            .let {
                fundedDefiAssetsInNetworks(it)
            }

        // Disabled with NoBalance rather than Unavailable: the wallet is usable in principle but
        // holds nothing spendable on a supported network.
        return if (fundedDefiAssetsInNetworks.isEmpty()) {
            Availability.Disabled(DisabledReason.NoBalance)
        } else {
            Availability.Available
        }
    }

    suspend fun fundedDefiAssetsInNetworks(networks: List<CoinNetwork>): List<AssetInfo> {
        // Keeps balances that are transactionable and whose currency is an AssetInfo, so fiat
        // entries drop out. A failed balances read gives an empty list.
        return unifiedBalancesService.balances()
            .firstOutcome()
            .map { unifiedBalances ->
                unifiedBalances
                    .filter { it.balance.isTransactionable }
                    .map { it.currency }
                    .filterIsInstance<AssetInfo>()
                    // A network's native coin, which names no network of its own, is on the network it is native to.
                    .filter { asset -> networks.any { it == asset.coinNetwork || it.nativeAssetTicker == asset.networkTicker } }
            }
            .getOrElse { emptyList() }
    }
}
