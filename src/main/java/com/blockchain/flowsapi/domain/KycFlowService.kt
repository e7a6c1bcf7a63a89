package com.blockchain.flowsapi.domain

import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome

/** The server-driven KYC flow: the step the user is to take next, and whether any is left. */
interface KycFlowService : KycService {
    suspend fun getNextDestination(freshnessStrategy: FreshnessStrategy): Outcome<FlowsException, FlowsSlug>
}

/** The next step, and whether the backend lets the user skip it. */
data class KycNextDestination(
    val destination: FlowsSlug,
    val isOptional: Boolean
)
