/*
 * Reads the earn service's available assets, suspending until their first outcome arrives.
 */
package piuk.blockchain.android.savings

import com.blockchain.data.firstOutcome
import com.blockchain.earn.domain.service.EarnRewardsService

internal suspend fun fetchAvailableAssets(service: EarnRewardsService) =
    service.getAvailableAssets().firstOutcome()
