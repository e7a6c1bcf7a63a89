package com.blockchain.domaincomponents.lending

import com.blockchain.lending.Loan
import com.blockchain.lending.LtvHealth

/**
 * Home lending either lists loans with optional LTV figures or falls back to a promotional state.
 */
sealed interface HomeLendingState {
    data class Loans(
        val value: List<Loan>,
        val currentLtv: Double? = null,
        val ltvHealth: LtvHealth? = null
    ) : HomeLendingState

    data object Promote : HomeLendingState
}
