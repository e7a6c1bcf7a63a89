/*
 * Reads the earn service's all-rates result and returns only its first outcome.
 */
package piuk.blockchain.android.savings

import com.blockchain.data.firstOutcome
import com.blockchain.earn.domain.service.EarnRewardsService

internal suspend fun fetchAllRates(service: EarnRewardsService) =
    service.getAllRates().firstOutcome()
