/*
 * One fixed-term contract: funding source, auto-renew setting, status, optional start and close
 * instants, and the current term plus earlier ones.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency
import java.time.Instant

data class FixedTermSavingsContract(
    val contractId: String,
    val currency: Currency,
    val fundingSource: FixedTermSavingsFundingSource,
    val autoRenew: Boolean,
    val status: FixedTermSavingsContractStatus,
    val startedAt: Instant?,
    val closedAt: Instant?,
    val currentTerm: FixedTermSavingsTerm?,
    val previousTerms: List<FixedTermSavingsTerm>
)
