package com.blockchain.home

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.domain.tokenfilters.SubcategoriesFilterSelection
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter
import com.blockchain.home.presentation.stocks.dashboard.viewmodel.StocksDashboardIntent
import com.blockchain.home.presentation.stocks.dashboard.viewmodel.StocksDashboardViewModel
import com.blockchain.home.presentation.stocks.dashboard.viewmodel.StocksFilterIntent
import com.blockchain.home.presentation.stocks.dashboard.viewmodel.StocksFilterViewModel
import com.blockchain.koin.payloadScope
import info.blockchain.balance.AssetSubCategory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.awaitValue
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The stocks dashboard's explore list through the Application's Koin graph and the backend
 * stand-in: the buyable stocks, verified first; found by a search; narrowed to the subcategory the
 * filter applies.
 */
@RunWith(AndroidJUnit4::class)
class StocksDashboardTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun StocksDashboardViewModel.tickers() =
        runBlocking { viewState.first() }.exploreStocks.map { it.networkTicker }

    @Test
    fun `the dashboard lists the stocks verified first, finds them by name and keeps those of the filter's subcategory`() {
        val dashboard = payloadScope.get<StocksDashboardViewModel>()
        val filter = payloadScope.get<StocksFilterViewModel>()
        val all = listOf("AAPLX", "TSLAX", "KOX", "NVDAX")
        awaitValue { dashboard.tickers().takeIf { it == all } }

        dashboard.onIntent(StocksDashboardIntent.ExploreSearchFilter("nvid"))
        awaitValue { dashboard.tickers().takeIf { it == listOf("NVDAX") } }

        val subcategories = awaitValue { (runBlocking { filter.viewState.first() }.allSubcategories as? DataResource.Data)?.data }
        assertEquals(listOf("Automotive", "Consumer goods", "Technology"), subcategories.map { it.name })
        filter.onIntent(
            StocksFilterIntent.ApplyFilters(
                listOf(
                    TokensAndCollectiblesFilter.SubCategoriesFiltering(
                        SubcategoriesFilterSelection.SubCategoriesSelection(listOf(AssetSubCategory("TECHNOLOGY")))
                    ),
                    TokensAndCollectiblesFilter.SearchFilter(""),
                )
            )
        )
        awaitValue { dashboard.tickers().takeIf { it == listOf("AAPLX", "NVDAX") } }
    }

    companion object {
        private const val TOKEN = "stocks-dashboard-test-session"
    }
}
