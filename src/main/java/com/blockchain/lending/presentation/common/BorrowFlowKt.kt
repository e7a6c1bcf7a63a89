package com.blockchain.lending.presentation.common

import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingActionEligibility
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.MinimumCollateralStatus
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import info.blockchain.balance.Currency

// Borrow-flow eligibility gate. Loads the general or per-currency eligibility and then
// awaits the matching handler: [onRequiresKyc] when KYC is required, nothing but a
// non-fatal log when the borrow is ineligible, and the minimum-collateral check when
// eligible. Eligibility fetch errors are only logged. [currency] selects the
// per-currency check and enriches the blocked log line.
suspend fun proceedIfBorrowEligible(
    currency: Currency? = null,
    lendingEligibilityService: LendingEligibilityService,
    collateralService: CollateralService,
    logger: RemoteLogger,
    logTag: String,
    onRequiresKyc: suspend () -> Unit,
    onBelowMinimumCollateral: suspend () -> Unit,
    onEligible: suspend () -> Unit,
) {
    // A null currency checks general borrow eligibility; a given currency checks that asset's
    // eligibility instead.
    val eligibilityResult = if (currency == null) {
        lendingEligibilityService.eligibility()
    } else {
        lendingEligibilityService.assetEligibility(currency)
    }
    // On a failed eligibility fetch, none of the three handlers runs, so the caller gets no
    // callback.
    eligibilityResult
        .doOnFailure { error -> logger.logNonFatal(error, "$logTag borrow action error") }
        .doOnSuccess { eligibility ->
            when (eligibility.borrowLoan) {
                LendingActionEligibility.RequiresKyc -> onRequiresKyc()
                // A blocked borrow is only logged; no handler is invoked.
                is LendingActionEligibility.Ineligible ->
                    logger.logNonFatal(
                        IllegalStateException(
                            currency?.let { "borrow blocked for ${it.networkTicker}" } ?: "borrow blocked",
                        ),
                        "$logTag borrow eligibility blocked",
                    )
                LendingActionEligibility.Eligible -> {
                    // The collateral fetch runs only after eligibility reports Eligible, so
                    // KYC-required and ineligible users never trigger it.
                    collateralService.minimumCollateralStatus()
                        .doOnFailure { error ->
                            logger.logNonFatal(error, "$logTag borrow action error")
                            // Fail-safe: a failed collateral fetch routes to the
                            // below-minimum-collateral handler instead of opening borrow.
                            onBelowMinimumCollateral()
                        }
                        .doOnSuccess { status ->
                            when (status) {
                                is MinimumCollateralStatus.BelowMinimum -> onBelowMinimumCollateral()
                                // onEligible is reached on one path only: eligibility is Eligible
                                // and the collateral fetch succeeds with MeetsMinimum.
                                MinimumCollateralStatus.MeetsMinimum -> onEligible()
                            }
                        }
                }
            }
        }
}
