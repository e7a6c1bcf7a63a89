package com.blockchain.earn

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardProducts
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardViewModel
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.koin.payloadScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import kotlinx.serialization.json.jsonPrimitive
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.ProductsArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The Earn tab through the Application's Koin graph and the backend stand-in: the seeded user's
 * earning positions and the products to explore (fixed terms of `savings.json`, flexible rates of
 * `balances.json`, staking and active rewards rates of `savings.json`).
 */
@RunWith(AndroidJUnit4::class)
class EarnDashboardTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun loaded(viewModel: EarnDashboardViewModel): EarnDashboardProducts = runBlocking {
        withTimeout(20_000) {
            var state = viewModel.state.value
            while (state.loading) {
                ShadowLooper.idleMainLooper()
                kotlinx.coroutines.delay(20)
                state = viewModel.state.value
            }
            state
        }
    }

    @Test
    fun `the Earn tab lists the user's positions and the products to explore with their rates`() {
        val viewModel = payloadScope.get<EarnDashboardViewModel>()
        val state = loaded(viewModel)

        val content = requireNotNull(state.content)
        assertEquals(
            listOf(
                "ETH" to EarnProductKind.FLEXIBLE, "BTC" to EarnProductKind.FIXED,
                "ETH" to EarnProductKind.STAKING, "BTC" to EarnProductKind.ACTIVE,
            ),
            content.earningPositions.map { it.assetId to it.kind },
        )
        assertEquals("3.1", content.earningPositions.first().ratePercentDisplay)
        assertEquals(
            listOf(EarnExploreFilter.ALL, EarnExploreFilter.FIXED, EarnExploreFilter.FLEXIBLE, EarnExploreFilter.STAKING, EarnExploreFilter.ACTIVE),
            state.availableExploreFilters,
        )
        assertEquals(
            listOf("BTC" to "2.5% - 6.2%", "ETH" to "3.1% - 3.8%", "USDC" to "4.5% - 5%"),
            state.exploreAssets.map { it.asset.assetId to it.rateDisplay },
        )

        viewModel.selectFilter(EarnExploreFilter.FIXED)
        assertEquals(
            listOf("BTC" to "2.5% - 3.5%", "USDC" to "5%"),
            viewModel.state.value.exploreAssets.map { it.asset.assetId to it.rateDisplay },
        )
    }

    @Test
    fun `products the user is blocked from are left out of the Earn tab`() {
        val ada = backend.state.user.getValue("id").jsonPrimitive.content
        backend.area<ProductsArea>().sanctionedUsers += ada
        try {
            val state = loaded(payloadScope.get<EarnDashboardViewModel>())

            // Only the fixed-term contract the user already holds stays listed.
            assertEquals(
                listOf("BTC" to EarnProductKind.FIXED),
                requireNotNull(state.content).earningPositions.map { it.assetId to it.kind },
            )
            assertEquals(listOf(EarnExploreFilter.ALL), state.availableExploreFilters)
            assertEquals(emptyList<Any>(), state.exploreAssets)
        } finally {
            backend.area<ProductsArea>().sanctionedUsers -= ada
        }
    }

    companion object {
        private const val TOKEN = "earn-dashboard-token"
    }
}
