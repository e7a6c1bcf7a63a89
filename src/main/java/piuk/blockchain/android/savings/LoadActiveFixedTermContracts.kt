package piuk.blockchain.android.savings

import com.blockchain.savings.FixedTermSavingsContractStatus

/**
 * Loads every currently-Active fixed-term contract for the customer.
 */
internal suspend fun loadActiveFixedTermContracts(
    repository: EarnRepository
) =
    repository.loadAllFixedTermContracts(FixedTermSavingsContractStatus.ACTIVE)
