package com.blockchain.prices

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.prices.prices.custodial.CategoryPricesIntent
import com.blockchain.prices.prices.custodial.CategoryPricesViewModel
import com.blockchain.prices.prices.custodial.CategoryPricesViewState
import info.blockchain.balance.AssetCategory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.awaitValue
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A category's prices through the Application's Koin graph and the backend stand-in: the stocks
 * category's assets and news, newest first; a search; the description, once dismissed, stays so.
 */
@RunWith(AndroidJUnit4::class)
class CategoryPricesTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun CategoryPricesViewModel.state(): CategoryPricesViewState = runBlocking { viewState.first() }

    private fun CategoryPricesViewState.tickers() = (data as? DataResource.Data)?.data?.map { it.networkTicker }

    @Test
    fun `the stocks category loads its assets and news, finds an asset and keeps its description dismissed`() {
        val stocks = AssetCategory("STOCK")
        val model = payloadScope.get<CategoryPricesViewModel> { parametersOf(stocks) }
        model.onIntent(CategoryPricesIntent.LoadCategoryPrices)

        val loaded = awaitValue { model.state().takeIf { it.tickers() != null } }
        assertEquals(setOf("AAPLX", "NVDAX", "TSLAX", "KOX"), loaded.tickers()!!.toSet())
        assertEquals("Carmakers report record deliveries", loaded.news.first().title)
        assertTrue(loaded.showSearchField && loaded.showCategoryDescription)

        model.onIntent(CategoryPricesIntent.Search("tes"))
        awaitValue { model.state().takeIf { it.tickers() == listOf("TSLAX") } }

        model.onIntent(CategoryPricesIntent.DismissDescription)
        awaitValue { model.state().takeIf { !it.showCategoryDescription } }
        assertFalse(payloadScope.get<CategoryPricesViewModel> { parametersOf(stocks) }.state().showCategoryDescription)
    }

    companion object {
        private const val TOKEN = "category-prices-test-session"
    }
}
