package piuk.blockchain.android.custodialactivity

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.domain.custodialactivity.CustodialActivityState
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.presentation.custodialactivity.CustodialActivityIntent
import com.blockchain.presentation.custodialactivity.CustodialActivityViewModel
import com.blockchain.presentation.custodialactivity.CustodialActivityViewState
import info.blockchain.balance.AssetCatalogue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The custodial activity list through the Application's Koin graph and the activity stand-in
 * (activity.json: ada's five transactions, three a page, one pending).
 */
@RunWith(AndroidJUnit4::class)
class CustodialActivityTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun CustodialActivityViewModel.awaitIds(ready: (CustodialActivityViewState) -> Boolean): List<String> = runBlocking {
        withTimeout(20_000) {
            var state: CustodialActivityViewState
            do {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                state = viewState.first()
                if (!ready(state)) Thread.sleep(50)
            } while (!ready(state))
            (state.transactions as DataResource.Data).data.map { it.id }
        }
    }

    @Test
    fun `the feed pages newest first with the pending one on top, and narrows to an asset`() {
        val model = payloadScope.get<CustodialActivityViewModel>()
        model.onIntent(CustodialActivityIntent.LoadData())
        assertEquals(listOf("act-5", "act-4", "act-3"), model.awaitIds { it.transactions is DataResource.Data })

        model.onIntent(CustodialActivityIntent.LoadNextPage)
        assertEquals(
            listOf("act-5", "act-4", "act-3", "act-2", "act-1"),
            model.awaitIds { (it.transactions as? DataResource.Data)?.data?.size == 5 }
        )

        val service = payloadScope.get<CustodialActivityService>()
        val btc = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("BTC")
        val page = runBlocking { service.activities(btc, null, null, null) }.let { (it as Outcome.Success).value }
        assertEquals(listOf("act-5", "act-4", "act-3"), page.items.map { it.id })
        // the limit buy keeps its own category; amounts come in the display currency
        val limitBuy = page.items.last()
        assertEquals(CustodialActivityCategory.CUSTODIAL_LIMIT_BUY, limitBuy.category)
        assertEquals(CustodialActivityState.PENDING, page.items.first().state)
        assertEquals("USD", page.items.first().displayCurrencyAmount.currency.networkTicker)
    }

    @Test
    fun `a search narrows the list, and one transaction opens by its id`() {
        val model = payloadScope.get<CustodialActivityViewModel>()
        model.onIntent(CustodialActivityIntent.LoadData())
        model.awaitIds { it.transactions is DataResource.Data }
        model.onIntent(CustodialActivityIntent.SearchQueryChanged("eth"))
        assertEquals(listOf("act-2"), model.awaitIds { !it.isSearching && (it.transactions as? DataResource.Data)?.data?.size == 1 })

        val service = payloadScope.get<CustodialActivityService>()
        val deposit = runBlocking { service.activity("act-2") } as Outcome.Success
        assertEquals("Ethereum", deposit.value.network)
        assertTrue(runBlocking { service.activity("act-404") } is Outcome.Failure)
    }

    companion object {
        private const val TOKEN = "activity-test-session"
    }
}
