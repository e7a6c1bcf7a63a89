package com.blockchain.earn.savings.overview

import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.outcome.Outcome
import com.blockchain.savings.FixedTermSavingsConfigurationResult

/**
 * STAKING and ACTIVE terms never require a KYC upgrade here.
 */
fun termRequiresKycUpgrade(
    kind: EarnProductKind,
    fixedRequiresKycUpgrade: Boolean,
    flexibleRequiresKycUpgrade: Boolean,
): Boolean =
    when (kind) {
        EarnProductKind.FIXED -> fixedRequiresKycUpgrade
        EarnProductKind.FLEXIBLE -> flexibleRequiresKycUpgrade
        EarnProductKind.STAKING,
        EarnProductKind.ACTIVE,
        -> false
    }

fun resolveStartEarningAction(
    options: List<EarnTermOption>,
    fixedRequiresKycUpgrade: Boolean,
    flexibleRequiresKycUpgrade: Boolean,
): StartEarningAction {
    if (options.isEmpty()) return StartEarningAction.None
    // Every available term is locked behind a KYC upgrade
    if (options.none { option ->
            !termRequiresKycUpgrade(option.kind, fixedRequiresKycUpgrade, flexibleRequiresKycUpgrade)
        }
    ) return StartEarningAction.OpenKyc

    // A single term opens its deposit directly, and two or more open the term sheet.
    return options.singleOrNull()?.let(StartEarningAction::OpenDeposit) ?: StartEarningAction.OpenTermSheet
}

/**
 * Single-term counterpart of resolveStartEarningAction, where a locked term opens KYC instead of
 * the deposit.
 */
fun resolveTermDepositAction(
    option: EarnTermOption,
    fixedRequiresKycUpgrade: Boolean,
    flexibleRequiresKycUpgrade: Boolean,
): TermDepositAction =
    if (termRequiresKycUpgrade(option.kind, fixedRequiresKycUpgrade, flexibleRequiresKycUpgrade)) {
        TermDepositAction.OpenKyc
    } else {
        TermDepositAction.OpenDeposit
    }

fun savingsCatalogLoadError(
    fixedTermSavingsRefreshResult: FixedTermSavingsConfigurationResult,
    fixedTermSavingsKycCtaState: Outcome<Exception, *>,
    interestAccountKycCtaState: Outcome<Exception, *>,
    showPlaceholder: Boolean = false,
    currencyLookupFailure: Exception,
): Exception {
    // With showPlaceholder set, a KYC call-to-action failure takes precedence over a configuration
    // refresh failure.
    if (showPlaceholder) {
        (fixedTermSavingsKycCtaState as? Outcome.Failure)?.let { return it.failure }
        (interestAccountKycCtaState as? Outcome.Failure)?.let { return it.failure }
    }
    // Otherwise the first failure in this order wins, and currencyLookupFailure is the fallback,
    // so an Exception is always returned.
    return (fixedTermSavingsRefreshResult as? FixedTermSavingsConfigurationResult.Failure)?.cause
        ?: (fixedTermSavingsKycCtaState as? Outcome.Failure)?.failure
        ?: (interestAccountKycCtaState as? Outcome.Failure)?.failure
        ?: currencyLookupFailure
}
