/*
 * Starts five concurrent reads in the caller's scope (active deposits, optional closed contracts,
 * configuration, explore assets and eligibility), awaits them all and folds them into one
 * FixedSavingsProduct. Each failed Outcome becomes an empty list paired with a failure flag, so
 * callers can show partial data and tell it apart from genuinely empty data.
 */
package piuk.blockchain.android.savings

import com.blockchain.data.firstOutcome
import com.blockchain.domain.eligibility.model.EarnRewardsEligibility
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.Outcome
import com.blockchain.savings.FixedSavingsProduct
import com.blockchain.savings.FixedTermSavingsConfigurationResult
import com.blockchain.savings.FixedTermSavingsContractStatus
import com.blockchain.savings.savingsAssetId
import info.blockchain.balance.AssetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Loads the Fixed Term Savings product data (product availability, supported
 * assets & explore data, active + past deposits) and assembles it into a [FixedSavingsProduct].
 */
suspend fun CoroutineScope.loadFixedProduct(
    repository: EarnRepository,
    includePast: Boolean
): FixedSavingsProduct {
    val active = async { repository.loadActiveFixedTermDeposits() }
    // When includePast is false no job starts, so pastOutcome is null, pastDeposits is empty and
    // pastHistoryFailed is false, since null is not an Outcome.Failure.
    val past = if (includePast) async { repository.loadAllFixedTermContracts(FixedTermSavingsContractStatus.CLOSED) } else null
    val configuration = async { repository.fixedTermConfiguration() }

    // Loaded in parallel with the config and deposit reads; a failure defaults to empty data.
    val exploreAssets = async {
        repository.fixedTermsService.getExploreAssets().firstOutcome()
    }
    val eligibility = async {
        repository.fixedTermsService
            .getEligibilityForAssets()
            .firstOutcome()
    }

    // All jobs are already running, so awaiting them in sequence does not serialise the reads.
    val activeOutcome = active.await()
    val pastOutcome = past?.await()
    val configurationResult = configuration.await()
    val exploreOutcome = exploreAssets.await()
    val eligibilityOutcome = eligibility.await()
    // Any result other than Available gives a null config and so an empty supportedAssets.
    val config = (configurationResult as? FixedTermSavingsConfigurationResult.Available)
        ?.configuration
    // A failed eligibility read marks no asset as ineligible; only KYC_TIER reasons are kept, as
    // savings asset ids.
    val kycIneligibleAssets = (eligibilityOutcome.getOrNull() ?: emptyMap())
        .filterValues { it == EarnRewardsEligibility.Ineligible.KYC_TIER }
        .keys
        .map(AssetInfo::savingsAssetId)
        .toSet()
    // surveyGated is always false for this product.
    return FixedSavingsProduct(
        availability = repository.toProductAvailability(configurationResult),
        surveyGated = false,
        supportedAssets = config?.assets ?: emptyList(),
        exploreAssets = exploreOutcome.getOrElse { emptyList() },
        kycIneligibleAssets = kycIneligibleAssets,
        exploreAssetsFailed = exploreOutcome is Outcome.Failure,
        activeDeposits = activeOutcome.getOrElse { emptyList() },
        pastDeposits = pastOutcome?.getOrElse { emptyList() } ?: emptyList(),
        activeHistoryFailed = activeOutcome is Outcome.Failure,
        pastHistoryFailed = pastOutcome is Outcome.Failure,
        configFailed = configurationResult is FixedTermSavingsConfigurationResult.Failure
    )
}
