package com.blockchain.earn

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardProducts
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardViewModel
import com.blockchain.enviroment.EnvironmentConfig
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandIn

/**
 * The Earn tab's products through the Application's Koin graph and the backend stand-in: the
 * fixed-term terms of `savings.json` and the flexible rates of `balances.json`.
 */
@RunWith(AndroidJUnit4::class)
class EarnDashboardTest {

    private val koin get() = KoinPlatform.getKoin()

    @After
    fun tearDown() = stopKoin()

    private fun loaded(viewModel: EarnDashboardViewModel): EarnDashboardProducts = runBlocking {
        withTimeout(10_000) {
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
    fun `the Earn tab lists fixed-term products with their terms and the flexible rates`() {
        val state = loaded(koin.get<EarnDashboardViewModel>())

        assertEquals(listOf("BTC", "USDC"), state.fixedTerm.map { it.currency })
        assertEquals(listOf(30 to 2.5, 90 to 3.5), state.fixedTerm.first().terms.map { it.maturity.value to it.rate })
        assertEquals(mapOf("ETH" to 3.1, "USDC" to 4.5), state.flexibleRates)
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn().start()
            System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
            backend.close()
        }
    }
}
