/*
 * Holds a serializable snapshot of the predictions dashboard: portfolio totals, positions, events,
 * categories and onboarding progress.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/**
 * When decoding, properties that have defaults may be missing from the data and take those
 * defaults; properties without defaults must be present.
 */
@Serializable
data class PredictionsDashboardCachedState(
    val portfolioTotal: String?,
    val portfolioCash: String?,
    val positions: List<PredictionsPositionDto>,
    val showPositionsSeeAll: Boolean = false,
    val events: List<PredictionsEventDto>,
    val categories: List<PredictionsCategoryDto> = emptyList(),
    val featuredOutcomeIndex: Int,
    val onBoardingState: String? = null,
    val completedSteps: Set<String> = emptySet(),
    val hasCompletedDepositWalletOnboarding: Boolean = false
)
