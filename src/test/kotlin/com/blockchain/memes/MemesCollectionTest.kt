package com.blockchain.memes

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.memes.presentation.Category
import com.blockchain.memes.presentation.MemesCollectionIntent
import com.blockchain.memes.presentation.MemesCollectionViewModel
import com.blockchain.memes.presentation.MemesCollectionViewState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The memes grid through the Application's Koin graph and the backend stand-in: the custodial memes
 * of the buy pairs (DOGE, SHIB, PEPE, BONK in balances.json), priced with their 24h change and
 * market cap.
 */
@RunWith(AndroidJUnit4::class)
class MemesCollectionTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun MemesCollectionViewModel.tickers(): List<String> = runBlocking {
        withTimeout(20_000) {
            var state: MemesCollectionViewState
            do {
                ShadowLooper.idleMainLooper()
                state = viewState.first()
                if (state.memes !is DataResource.Data) Thread.sleep(50)
            } while (state.memes !is DataResource.Data)
            (state.memes as DataResource.Data).data.map { it.assetInfo.networkTicker }
        }
    }

    private fun MemesCollectionViewModel.sortedBy(category: Category): List<String> {
        onIntent(MemesCollectionIntent.UpdateSorting(category))
        ShadowLooper.idleMainLooper()
        return tickers()
    }

    @Test
    fun `the memes open by 24h change, then sort by market cap, a second tap reversing it`() {
        val model = payloadScope.get<MemesCollectionViewModel>()
        model.onIntent(MemesCollectionIntent.LoadMemes)

        assertEquals(listOf("PEPE", "DOGE", "BONK", "SHIB"), model.tickers())
        assertEquals(listOf("DOGE", "SHIB", "BONK", "PEPE"), model.sortedBy(Category.MarketCap))
        assertEquals(listOf("PEPE", "BONK", "SHIB", "DOGE"), model.sortedBy(Category.MarketCap))
        // The 24h sort comes back in its own direction, untouched by the market cap's.
        assertEquals(listOf("PEPE", "DOGE", "BONK", "SHIB"), model.sortedBy(Category.Price))
    }

    companion object {
        private const val TOKEN = "memes-test-session"
    }
}
