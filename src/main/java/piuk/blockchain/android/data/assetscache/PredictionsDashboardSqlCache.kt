package piuk.blockchain.android.data.assetscache

import activeassets.ViewstateQueries
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewState
import com.blockchain.predictions.presentation.viewmodel.PredictionsPortfolio
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class PredictionsDashboardSqlCache(
    private val viewstateQueries: ViewstateQueries,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json,
) : ViewStateCache {

    private var lastWrittenSignature: PredictionsDashboardCachedState? = null

    /**
     * Throws ClassCastException for any state other than PredictionsDashboardViewState.
     */
    override suspend fun update(key: String, state: ViewState) {
        (state as PredictionsDashboardViewState).let { s ->
            update(key, s)
        }
    }

    override suspend fun cachedState(key: String): ViewState? {
        val row = viewstateQueries.selectByKey(key).executeAsOneOrNull() ?: return null
        // A row that fails to decode is treated as no cache rather than crashing.
        val cached = try {
            json.decodeFromString(PredictionsDashboardCachedState.serializer(), row.state)
        } catch (e: Exception) {
            return null
        }
        // Without a cached total the portfolio stays Loading and the total shows zero dollars.
        val portfolio = cached.portfolioTotal?.let { totalUsd ->
            PredictionsPortfolio(
                total = totalUsd.toUsdMoney(),
                // Falls back to the total when no cash value was cached.
                cashAvailable = (cached.portfolioCash ?: totalUsd).toUsdMoney(),
            )
        }
        // A restored state is always Unlocked, maps an unknown onboarding name to COMPLETED and
        // shows See All whenever positions exist.
        return PredictionsDashboardViewState(
            portfolio?.total ?: Money.zero(FiatCurrency.Dollars),
            DefiWalletLoginState.Unlocked,
            cached.onBoardingState
                ?.let { stored -> UserOnboardingState.entries.firstOrNull { it.name == stored } }
                ?: UserOnboardingState.COMPLETED,
            cached.completedSteps,
            emptySet(),
            cached.hasCompletedDepositWalletOnboarding,
            null,
            portfolio?.let { DataResource.Data(it) } ?: DataResource.Loading,
            cached.positions.map { it.toDomain() },
            cached.showPositionsSeeAll || cached.positions.isNotEmpty(),
            DataResource.Data(cached.events.map { it.toDomain() }),
            DataResource.Loading,
            cached.categories.map { it.toDomain() },
            null,
            false,
            false,
            false,
            cached.featuredOutcomeIndex,
            null,
            emptyList(),
            isFromCache = true,
        )
    }

    private suspend fun update(key: String, state: PredictionsDashboardViewState) {
        // Only a settled dashboard is persisted: onboarding completed, wallet unlocked, no outcome
        // being prepared, no category selected and events loaded. Otherwise the previous row is
        // kept.
        if (state.onBoardingState != UserOnboardingState.COMPLETED) {
            return
        }
        if (state.defiWalletLoginState != DefiWalletLoginState.Unlocked) {
            return
        }
        if (state.preparingOutcome != null) return
        if (state.selectedCategory != null) return
        val events = state.events.dataOrNull() ?: return

        val portfolio: PredictionsPortfolio? = state.portfolio.dataOrNull()
        val cached = PredictionsDashboardCachedState(
            portfolioTotal = portfolio?.total?.toUsdString(),
            portfolioCash = portfolio?.cashAvailable?.toUsdString(),
            positions = state.positions.map { it.toDto() },
            showPositionsSeeAll = state.showPositionsSeeAll,
            events = events.take(LANDING_PAGE_SIZE).map { it.toDto() },
            categories = state.categories.map { it.toDto() },
            featuredOutcomeIndex = state.featuredOutcomeIndex,
            onBoardingState = state.onBoardingState?.name,
            completedSteps = state.completedSteps,
            hasCompletedDepositWalletOnboarding = state.hasCompletedDepositWalletOnboarding,
        )
        // Compare with volatile fields stripped, so a change only in those fields doesn't cause a
        // rewrite.
        val signature = cached.withoutVolatileFields()
        // lastWrittenSignature lives only in memory, so the first qualifying update after
        // construction always writes.
        if (signature == lastWrittenSignature) return
        withContext(dispatcher) {
            viewstateQueries.insert(
                activeassets.ViewState(
                    key = key,
                    state = json.encodeToString(PredictionsDashboardCachedState.serializer(), cached),
                ),
            )
        }
        // Recorded only after the insert returns; if the insert throws, the next update tries
        // again.
        lastWrittenSignature = signature
    }

    companion object {
        private const val LANDING_PAGE_SIZE = 20
    }
}
