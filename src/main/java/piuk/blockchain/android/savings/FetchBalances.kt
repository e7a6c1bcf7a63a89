package piuk.blockchain.android.savings

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.earn.domain.service.EarnRewardsService

/** Loads the earn balances with the given freshness and waits for the first outcome. */
internal suspend fun fetchBalances(
    service: EarnRewardsService,
    strategy: FreshnessStrategy,
) = service.getBalances(strategy).firstOutcome()
