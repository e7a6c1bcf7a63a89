/*
 * Reads the earn service's per-asset eligibility, suspending until its first outcome arrives.
 */
package piuk.blockchain.android.savings

import com.blockchain.data.firstOutcome
import com.blockchain.earn.domain.service.EarnRewardsService

internal suspend fun fetchEligibility(service: EarnRewardsService) =
    service.getEligibilityForAssets().firstOutcome()
