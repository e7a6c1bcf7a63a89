/*
 * Assembles the earn screen's state from four streams: balances, eligibility, rates and explore
 * products. All four are started concurrently in the caller's scope and then awaited, so total
 * latency follows the slowest stream. A failed balances or eligibility stream empties the earning
 * list and sets its error flag. A failed rates stream only leaves rates missing. A failed explore
 * stream sets its own flag and supplies firstFailure.
 */
package piuk.blockchain.android.savings

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.domain.eligibility.model.EarnRewardsEligibility
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.savings.SavingsProductBalance
import com.blockchain.savings.intersectBalancesWithEligibility
import com.blockchain.savings.savingsAssetId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.util.concurrent.TimeUnit

/**
 * Builds [EarnRepository.EarningAndExploreLoaded] by fetching the four E&E streams in
 * parallel and intersecting balances with eligibility.
 */
internal suspend fun loadEarningAndExplore(
    scope: CoroutineScope,
    forceFreshBalances: Boolean,
    earnService: EarnRewardsService,
    repository: EarnRepository
): EarnRepository.EarningAndExploreLoaded {
    // A forced refresh skips the cache; otherwise cached balances are reused unless older than
    // five minutes. Only the balances fetch takes this strategy.
    val freshness = if (forceFreshBalances) {
        FreshnessStrategy.Fresh
    } else {
        FreshnessStrategy.Cached(
            RefreshStrategy.RefreshIfOlderThan(5, TimeUnit.MINUTES)
        )
    }

    // Fetch all four streams in parallel.
    val balances = scope.async { loadBalances(earnService, freshness) }
    val eligibility = scope.async { loadEligibility(earnService) }
    val rates = scope.async { loadRates(earnService) }
    val savings = scope.async { loadExplore(earnService) }

    val balancesOutcome = balances.await()
    val eligibilityOutcome = eligibility.await()
    val ratesOutcome = rates.await()
    val savingsOutcome = savings.await()

    // The earning list needs both balances and eligibility, so losing either one blanks the whole
    // list rather than showing a partial one.
    val sameTabFailed = balancesOutcome is Outcome.Failure ||
        eligibilityOutcome is Outcome.Failure

    val ratesByTicker = ratesOutcome.getOrNull()
        .orEmpty()
    val eligibilityByTicker = eligibilityOutcome.getOrNull().orEmpty()

    val savingsEligibleAssets = eligibilityByTicker.keys
        .map { savingsAssetId(it) }
        .toSet()

    // Only assets blocked specifically by KYC tier are collected; assets ineligible for any other
    // reason are left out of kycIneligibleProducts.
    val ineligibleByTicker = eligibilityByTicker
        .filterValues { it == EarnRewardsEligibility.Ineligible.KYC_TIER }

    val kycIneligibleProducts = ineligibleByTicker.keys
        .map { savingsAssetId(it) }
        .toSet()

    // The "Earning" list is the custodial balances intersected with savings-eligible assets.
    val earningAssets = if (sameTabFailed) {
        emptyList()
    } else {
        // Zero balances are dropped after the intersection. Eligibility is looked up by comparing
        // savingsAssetId on both sides, and the first matching entry wins.
        intersectBalancesWithEligibility(
            balancesOutcome.getOrElse { emptyList() },
            { savingsAssetId(it.currency) },
            savingsEligibleAssets
        )
            .filter { !it.totalBalance.isZero }
            .map { balance ->
                val assetEligibility = eligibilityByTicker.entries.firstOrNull { (currency, _) ->
                    savingsAssetId(currency) == savingsAssetId(balance.currency)
                }?.value
                SavingsProductBalance(
                    asset = balance.currency,
                    totalBalance = balance.totalBalance,
                    currentRate = repository.rateFor(ratesByTicker, balance.currency)?.rate,
                    isEligibleToEarn = assetEligibility is EarnRewardsEligibility.Eligible
                )
            }
    }

    val exploreProducts = savingsOutcome.getOrElse { emptyList() }
    val savingsFailed = savingsOutcome is Outcome.Failure
    // firstFailure reflects only the explore stream; balance and eligibility failures surface only
    // through earningHasError.
    val firstFailure = (savingsOutcome as? Outcome.Failure)?.failure

    // Rates are re-keyed by savingsAssetId; if two tickers map to the same id, mapKeys keeps the
    // later entry.
    return EarnRepository.EarningAndExploreLoaded(
        earningAssets = earningAssets,
        earningHasError = sameTabFailed,
        exploreProducts = exploreProducts,
        kycIneligibleProducts = kycIneligibleProducts,
        productsHaveError = savingsFailed,
        firstFailure = firstFailure,
        ratesByTicker = ratesByTicker.mapKeys { savingsAssetId(it.key) }
            .mapValues { it.value.rate }
    )
}
