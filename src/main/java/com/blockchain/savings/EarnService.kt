package com.blockchain.savings

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

interface EarnService {
    /**
     * The four products in one overview. Past fixed-term contracts are loaded only when
     * [includePastFixed] is set; [forceFreshBalances] skips cached balances.
     */
    suspend fun loadOverview(includePastFixed: Boolean = false, forceFreshBalances: Boolean = false): SavingsOverview

    suspend fun loadFlexibleCatalog(): FlexibleCatalog

    suspend fun loadFixedCatalog(): FixedCatalog

    suspend fun fixedTermConfiguration(): FixedTermSavingsConfigurationResult

    /**
     * cursor is a string paging token, and the first page is requested with null. Each call
     * returns at most limit contracts, 50 by default.
     */
    suspend fun fixedTermContracts(
        limit: Int = 50,
        cursor: String? = null,
        asset: Currency? = null,
        status: FixedTermSavingsContractStatus? = null
    ): Outcome<Exception, FixedTermSavingsPage>

    suspend fun fixedTermContract(contractId: String): Outcome<Exception, FixedTermSavingsContract>

    suspend fun previewFixedTerm(
        amount: Money,
        maturity: FixedTermSavingsMaturity
    ): Outcome<Exception, FixedTermSavingsPreview>

    suspend fun createFixedTerm(
        request: FixedTermSavingsCreateRequest
    ): Outcome<Exception, FixedTermSavingsContract>

    suspend fun updateFixedTermAutoRenew(
        contractId: String,
        autoRenew: Boolean
    ): Outcome<Exception, FixedTermSavingsContract>

    companion object {
        /**
         * Default freshness: serve cached data, and refresh only when it is stale.
         */
        val defFreshness = FreshnessStrategy.Cached(
            RefreshStrategy.RefreshIfStale
        )
    }
}
