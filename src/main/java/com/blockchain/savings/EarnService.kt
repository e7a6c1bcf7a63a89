package com.blockchain.savings

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

interface EarnService {
    /**
     * forceRefresh is a separate flag from refresh, so callers can ask for either.
     */
    suspend fun loadOverview(refresh: Boolean = false, forceRefresh: Boolean = false)

    suspend fun loadFlexibleCatalog()

    suspend fun loadFixedCatalog()

    suspend fun fixedTermConfiguration(): FixedTermSavingsConfigurationResult

    /**
     * offset is a string paging token, and the first page is requested with null. Each call
     * returns at most limit contracts, 50 by default.
     */
    suspend fun fixedTermContracts(
        limit: Int = 50,
        offset: String? = null,
        currency: Currency? = null,
        status: FixedTermSavingsContractStatus? = null
    ): FixedTermSavingsContractsResult

    suspend fun fixedTermContract(contractId: String): FixedTermSavingsContractResult

    suspend fun previewFixedTerm(
        amount: Money,
        durationDays: FixedTermSavingsMaturity
    ): FixedTermSavingsPreviewResult

    suspend fun createFixedTerm(
        request: FixedTermSavingsCreateRequest
    ): FixedTermSavingsEarnActionResult

    suspend fun updateFixedTermAutoRenew(
        contractId: String,
        autoRenew: Boolean
    ): FixedTermSavingsEarnActionResult

    companion object {
        /**
         * Default freshness: serve cached data, and refresh only when it is stale.
         */
        val defFreshness = FreshnessStrategy.Cached(
            RefreshStrategy.RefreshIfStale
        )
    }
}
