package com.blockchain.earn.domain.service

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.earn.domain.models.EarnAccountBalance
import com.blockchain.earn.domain.models.RewardsRate
import com.blockchain.earn.domain.models.interest.InterestLimits
import com.blockchain.domain.eligibility.model.EarnRewardsEligibility
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.Flow

/**
 * One rewards product of Earn (flexible savings, staking or active rewards; Koin names each): its
 * rates, the user's balances and the assets it takes.
 */
interface EarnRewardsService {
    suspend fun getRates(): Result<Map<Currency, RewardsRate>>

    suspend fun getBalances(forceFresh: Boolean, fiatCurrency: String): Result<List<EarnAccountBalance>>

    /** The assets the product takes deposits in. */
    suspend fun getEligibleAssets(): Result<List<Currency>>

    /** The tickers of the assets this user may deposit in the product. */
    fun getEligibleUserAssets(): Flow<DataResource<List<String>>>

    fun getAvailableAssets(): Flow<DataResource<List<Currency>>>

    fun getAllRates(): Flow<DataResource<Map<Currency, RewardsRate>>>

    fun getRate(currency: Currency): Flow<DataResource<RewardsRate?>>

    fun getBalanceFor(asset: Currency, freshnessStrategy: FreshnessStrategy): Flow<DataResource<EarnAccountBalance>>

    fun markBalancesAsStale()

    /** How much of [currency] may be withdrawn. */
    fun getLimitsForAsset(currency: Currency): Flow<DataResource<InterestLimits>>

    /** Whether the user may deposit [currency] in the product. */
    fun getEligibilityForAsset(currency: Currency): Flow<DataResource<EarnRewardsEligibility>>
}
