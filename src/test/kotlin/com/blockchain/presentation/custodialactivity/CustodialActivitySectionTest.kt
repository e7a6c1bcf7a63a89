package com.blockchain.presentation.custodialactivity

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.dataOrNull
import com.blockchain.domain.custodialactivity.CustodialActivity
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import com.blockchain.domain.custodialactivity.CustodialActivityPage
import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.outcome.Outcome
import com.blockchain.presentation.preview.previewBTC
import com.blockchain.presentation.preview.previewETH
import com.blockchain.presentation.preview.previewEUR
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The custodial activity view model over a service, and the home section that shows it. */
@RunWith(AndroidJUnit4::class)
class CustodialActivitySectionTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    private fun activity(id: String, category: CustodialActivityCategory, send: Money?, receive: Money?, createdAt: String) =
        previewActivity(category, send, receive).copy(id = id, createdAtIso = createdAt)

    private val buy = activity(
        "1", CustodialActivityCategory.CUSTODIAL_MARKET_BUY,
        Money.fromMajor(previewEUR, BigDecimal("50")), Money.fromMajor(previewBTC, BigDecimal("0.001")), "2024-03-02T10:00:00Z"
    )
    private val sell = activity(
        "2", CustodialActivityCategory.CUSTODIAL_MARKET_SELL,
        Money.fromMajor(previewETH, BigDecimal("1")), Money.fromMajor(previewEUR, BigDecimal("2000")), "2024-03-01T10:00:00Z"
    )
    private val deposit = activity(
        "3", CustodialActivityCategory.DEPOSIT, null, Money.fromMajor(previewETH, BigDecimal("2")), "2024-02-01T10:00:00Z"
    )

    /** Serves [pages] in turn; records the cursor each request was made after. */
    private class PagedService(private val pages: List<CustodialActivityPage>) : CustodialActivityService {
        val cursors = mutableListOf<String?>()
        override suspend fun activities(
            asset: Currency?,
            lastActivity: CustodialActivity?,
            search: String?,
            categories: List<CustodialActivityCategory>?
        ): Outcome<Throwable, CustodialActivityPage> {
            cursors += lastActivity?.id
            return Outcome.Success(pages[cursors.size - 1])
        }

        override suspend fun activity(id: String): Outcome<Throwable, CustodialActivity> = error("not used")
    }

    @Test
    fun `the section shows the activities the service returns`() {
        val model = CustodialActivityViewModel(PagedService(listOf(CustodialActivityPage(listOf(buy, sell), hasNext = false))))
        model.viewCreated(ModelConfigArgs.NoArgs)
        model.onIntent(CustodialActivityIntent.LoadData())

        compose.setContent {
            AppTheme {
                val state by model.viewState.collectAsState()
                LazyColumn { custodialActivitySection(this, state, onSeeAll = {}, onTransactionClick = null) }
            }
        }

        compose.onNodeWithText("Activity").assertIsDisplayed()
        compose.onNodeWithText("Bought BTC").assertIsDisplayed()
        compose.onNodeWithText("Sold ETH").assertIsDisplayed()
    }

    @Test
    fun `the next page is asked for after the last item, and repeats are dropped`() {
        val service = PagedService(
            listOf(
                CustodialActivityPage(listOf(buy, sell), hasNext = true),
                CustodialActivityPage(listOf(sell, deposit), hasNext = false),
            )
        )
        val model = CustodialActivityViewModel(service)
        model.viewCreated(ModelConfigArgs.NoArgs)
        model.onIntent(CustodialActivityIntent.LoadData())
        model.onIntent(CustodialActivityIntent.LoadNextPage)
        // no further page: the last one said there is none
        model.onIntent(CustodialActivityIntent.LoadNextPage)
        compose.waitForIdle()

        assertEquals(listOf(null, "2"), service.cursors)
        assertEquals(listOf("1", "2", "3"), model.viewState.value.transactions.dataOrNull()?.map { it.id })
    }

    @Test
    fun `a deposit to active rewards reads as added, with the sent asset`() {
        val earn = activity(
            "4", CustodialActivityCategory.ACTIVE_REWARDS_DEPOSIT, Money.fromMajor(previewETH, BigDecimal("1")), null, "2024-01-01T10:00:00Z"
        )
        compose.setContent { AppTheme { CustodialActivityTableRow(earn) } }

        compose.onNodeWithText("Added ETH to Active Rewards").assertIsDisplayed()
    }
}
