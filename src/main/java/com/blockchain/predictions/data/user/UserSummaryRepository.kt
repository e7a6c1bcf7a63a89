/*
 * Builds the user's predictions summary: it resolves the current provider and the user's EVM
 * wallet address, reads the first account summary stored for that address and provider id, and
 * maps it into domain types with USD money values. Failures travel as Outcome values through
 * flatMap and map, so each later step runs only when the earlier one succeeded. The deposit
 * address lookup reruns that whole path. startLiveUpdates subscribes to user, onboarding and toast
 * streams for the wallet address and then starts the onboarding activator, which disconnect stops.
 */
package com.blockchain.predictions.data.user

import com.blockchain.core.eligibility.cache.PredictionsEligibilityStore
import com.blockchain.data.firstOutcome
import com.blockchain.markets.data.user.AccountSummaryKey
import com.blockchain.markets.data.user.AccountSummaryStore
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.predictions.data.toUsdMoney
import com.blockchain.predictions.data.toUsdMoneyOrZero
import com.blockchain.predictions.data.wallet.PredictionsUserOnboardingActivator
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
import com.blockchain.predictions.domain.providers.PredictionsProvider
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.predictions.domain.user.Position
import com.blockchain.predictions.domain.user.PredictionsEligibility
import com.blockchain.predictions.domain.user.UserOnBoardingService
import com.blockchain.predictions.domain.user.UserSummary
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class UserSummaryRepository(
    private val providersService: ProvidersService,
    private val accountSummaryStore: AccountSummaryStore,
    private val coroutineContext: CoroutineContext,
    private val predictionsLiveService: PredictionsLiveService,
    private val evmWalletAddress: EvmWalletAddress,
    private val onboardingActivator: PredictionsUserOnboardingActivator,
    private val predictionsEligibilityStore: PredictionsEligibilityStore,
    private val assetCatalogue: AssetCatalogue,
) : UserOnBoardingService {

    /**
     * Read from the asset catalogue on every access, and used for each money conversion in
     * userSummary.
     */
    val usd: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    /**
     * The address lookup runs only after the provider lookup succeeds, and the summary read only
     * after both. The provider is cast to PredictionsProvider before it is passed on.
     */
    override suspend fun syncUserOnboarding() = withContext(coroutineContext) {
        providersService.provider().flatMap { provider ->
            evmWalletAddress.walletAddress().flatMap { userAddress ->
                userSummary(userAddress.address, provider as PredictionsProvider)
            }
        }
    }

    /**
     * Only the activator is stopped here; the subscriptions made in startLiveUpdates are left as
     * they are.
     */
    override fun disconnect() {
        onboardingActivator.stop()
    }

    /**
     * Each call performs a full sync, so the address comes from the first account summary the
     * store yields at that moment.
     */
    override suspend fun depositWalletAddress(): Outcome<Throwable, String> =
        syncUserOnboarding().map { userSummary ->
            userSummary.depositWalletAddress
        }

    override fun liveOnBoarding() = predictionsLiveService.onBoarding

    override suspend fun startLiveUpdates() {
        // When the wallet address lookup fails, nothing is subscribed, but the activator below is
        // still started.
        evmWalletAddress.walletAddress().getOrNull()?.let { userAddress ->
            predictionsLiveService.subscribe(
                setOf(
                    Subscription.User(userAddress.address),
                    Subscription.OnBoarding(userAddress.address),
                    Subscription.ToastNotifications(userAddress.address),
                )
            )
        }
        // Runs after the subscribe call returns.
        onboardingActivator.start()
    }

    /**
     * Takes only the first value the eligibility stream emits; a null isEligible becomes false and
     * the message is passed through unchanged.
     */
    override suspend fun getPredictionsEligibility(): Outcome<Exception, PredictionsEligibility> =
        predictionsEligibilityStore.stream().firstOutcome().map { predictionsEligibility ->
            PredictionsEligibility(
                isEligible = predictionsEligibility.isEligible ?: false,
                message = predictionsEligibility.message,
            )
        }

    /**
     * The store is keyed by the address together with the provider id, and its value is cast to
     * PredictionsAccountSummary before the raw fields are read.
     */
    suspend fun userSummary(address: String, provider: PredictionsProvider) =
        accountSummaryStore.streamWithKey(AccountSummaryKey(address, provider.id))
            .firstOutcome()
            .map { accountSummary ->
                val userSummary = (accountSummary as PredictionsAccountSummary).raw
                // The same empty set is both removed from the provider's steps and passed on as the last argument
                val completedSteps = emptySet<Nothing>()
                val onBoardingState = accountSummary.onBoardingState
                // inCompletedSteps keeps only the provider's String steps, as a set; for steps
                // "kyc", "kyc", 3 it is the single step "kyc", since subtracting the empty
                // completedSteps removes nothing.
                UserSummary(
                    onBoardingState = onBoardingState,
                    inCompletedSteps = provider.onBoardingSteps.filterIsInstance<String>().toSet() - completedSteps,
                    walletAddress = address,
                    depositWalletAddress = userSummary.depositWalletAddress,
                    provider = provider,
                    positions = userSummary.positions.mapNotNull { position ->
                        position.conditionId?.let {
                            // Positions whose conditionId is null are dropped. Price and size are
                            // parsed from text, and text that is not a valid number becomes null
                            // rather than failing the whole summary.
                            Position(
                                conditionId = it,
                                outcomeId = position.outcomeId,
                                outcomeName = position.outcomeName,
                                outcomeColor = position.outcomeColor,
                                outcomeColorDark = position.outcomeColorDark,
                                currentValue = position.currentValue.toUsdMoney(usd),
                                price = position.currentPrice?.toBigDecimalOrNull(),
                                size = position.propertySize?.toBigDecimalOrNull(),
                                percentPnl = position.percentPnl,
                                title = position.title,
                                icon = position.icon,
                            )
                        }
                    },
                    balance = userSummary.balance.toUsdMoneyOrZero(usd),
                    totalBalance = userSummary.totalBalance.toUsdMoneyOrZero(usd),
                    hasRedeemablePositions = userSummary.hasRedeemablePositions,
                    completedSteps = completedSteps,
                )
            }
}
