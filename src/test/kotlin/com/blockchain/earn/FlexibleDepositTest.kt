package com.blockchain.earn

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnProductKind
import info.blockchain.balance.Money
import com.blockchain.earn.savings.deposit.EarnDepositTransaction
import com.blockchain.earn.savings.deposit.closeEarnDepositScope
import com.blockchain.earn.savings.deposit.earnDepositScope
import com.blockchain.earn.savings.deposit.enteramount.EarnDepositEnterAmountIntent
import com.blockchain.earn.savings.deposit.enteramount.EarnDepositEnterAmountNavigationEvent
import com.blockchain.earn.savings.deposit.enteramount.EarnDepositEnterAmountViewModel
import com.blockchain.earn.savings.deposit.status.EarnDepositStatusViewModel
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailIntent
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailViewModel
import com.blockchain.earn.savings.overview.EarnOverviewIntent
import com.blockchain.earn.savings.overview.EarnOverviewNavigationEvent
import com.blockchain.earn.savings.overview.EarnOverviewViewModel
import com.blockchain.earn.savings.rewardslist.EarnRewardsListViewModel
import com.blockchain.koin.payloadScope
import java.math.BigInteger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInSeededUser

/**
 * Flexible savings through the app's view models (the Application's Koin graph) and the backend
 * stand-in: an asset's overview starts the deposit, the amount step refuses more than the trading
 * balance, the status step moves the amount into flexible savings, and the position's detail and
 * the rewards list show it.
 */
@RunWith(AndroidJUnit4::class)
class FlexibleDepositTest : BackendStandInTest() {

    private val ada = "ada@example.com"
    private val held get() = Holdings.of(backend.state).of(ada)

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
        // 0.05 ETH in the trading account to deposit from (the seeded user's is empty).
        held.trading["ETH"] = BigInteger("50000000000000000")
        held.rewards["ETH"] = BigInteger("300000000000000000")
    }

    @After
    fun tearDown() {
        closeEarnDepositScope()
        stopKoin()
    }

    private fun <S : Any> waitFor(state: () -> S, done: (S) -> Boolean): S = runBlocking {
        withTimeout(20_000) {
            while (!done(state())) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
            state()
        }
    }

    private fun <E> events(viewModel: MviViewModel<*, *, *, E, *>, expected: Int = 1, action: () -> Unit): List<E> = runBlocking {
        val events = mutableListOf<E>()
        val collecting = launch(start = CoroutineStart.UNDISPATCHED) { viewModel.navigationEventFlow.collect { events += it } }
        action()
        withTimeout(20_000) { while (events.size < expected) { ShadowLooper.idleMainLooper(); delay(20) } }
        repeat(20) { ShadowLooper.idleMainLooper(); delay(20) }
        collecting.cancel()
        events
    }

    /** The deposit the ETH overview starts, with the amount step on it. */
    private fun startDeposit(): EarnDepositEnterAmountViewModel {
        val overview = payloadScope.get<EarnOverviewViewModel> { parametersOf("ETH", EarnExploreFilter.ALL) }
        val loaded = waitFor({ overview.viewState.value }) { it.assetUi is DataResource.Data }
        assertEquals(listOf(EarnProductKind.FLEXIBLE to "3.1"), loaded.termOptions.map { it.kind to it.ratePercentDisplay })
        val open = events(overview) { overview.onIntent(EarnOverviewIntent.StartEarning) }
            .single() as EarnOverviewNavigationEvent.OpenDeposit
        earnDepositScope.get<EarnDepositTransaction>()
            .init(open.currency, open.availableTerms, open.selectedTerm, open.fundingSource, open.availableFundingSources)
        val amount = payloadScope.get<EarnDepositEnterAmountViewModel>()
        waitFor({ amount.viewState.value }) { it.maxButtonState == ButtonState.Enabled }
        amount.onIntent(EarnDepositEnterAmountIntent.FlipInputs)
        return amount
    }

    private fun EarnDepositEnterAmountViewModel.type(amount: String) = amount.forEach {
        onIntent(EarnDepositEnterAmountIntent.KeyboardClick(if (it == '.') KeyboardButton.Separator else KeyboardButton.Value(it.toString())))
    }

    @Test
    fun `a flexible deposit from the overview moves the trading balance into flexible savings`() {
        val amount = startDeposit()
        amount.type("0.02")
        waitFor({ amount.viewState.value }) { it.cryptoAmountValue.value == "0.02" && it.previewButtonState == ButtonState.Enabled }
        assertEquals(
            listOf(EarnDepositEnterAmountNavigationEvent.OpenCheckout),
            events(amount) { amount.onIntent(EarnDepositEnterAmountIntent.Preview) },
        )

        val status = payloadScope.get<EarnDepositStatusViewModel>()
        val done = waitFor({ status.viewState.value }) { it.status !is DataResource.Loading }

        assertEquals(DataResource.Data("flexible-ETH"), done.status)
        assertEquals(BigInteger("30000000000000000") to BigInteger("320000000000000000"), held.trading["ETH"] to held.rewards["ETH"])
    }

    @Test
    fun `an amount above the trading balance is refused on the amount step and by the backend`() {
        val amount = startDeposit()
        amount.type("0.06")
        waitFor({ amount.viewState.value }) { it.cryptoAmountValue.value == "0.06" }
        assertEquals(ButtonState.Disabled, amount.viewState.value.previewButtonState)
        assertEquals(emptyList<Any>(), events(amount, expected = 0) { amount.onIntent(EarnDepositEnterAmountIntent.Preview) })

        // Submitted all the same, the transfer is refused and nothing moves.
        val transaction = earnDepositScope.get<EarnDepositTransaction>()
        transaction.updateAmount(Money.fromMajor(transaction.currency, "0.06".toBigDecimal()))
        val status = payloadScope.get<EarnDepositStatusViewModel>()
        val failed = waitFor({ status.viewState.value }) { it.status !is DataResource.Loading }
        assertTrue(failed.status is DataResource.Error)
        assertEquals(BigInteger("50000000000000000") to BigInteger("300000000000000000"), held.trading["ETH"] to held.rewards["ETH"])
    }

    @Test
    fun `the flexible position's detail and the rewards list show the savings balance`() {
        val detail = payloadScope.get<EarnFlexibleDetailViewModel> { parametersOf("flexible-ETH") }
        detail.onIntent(EarnFlexibleDetailIntent.LoadData)
        val loaded = waitFor({ detail.viewState.value }) { it.position is DataResource.Data }
        val position = (loaded.position as DataResource.Data).data
        assertEquals(listOf("0.3 ETH", "3.1"), listOf(position.cryptoBalanceDisplay, position.ratePercentDisplay))
        assertEquals(ButtonState.Enabled, loaded.depositState)

        val list = payloadScope.get<EarnRewardsListViewModel>()
        val content = waitFor({ list.viewState.value }) { it.content is DataResource.Data }.content as DataResource.Data
        assertEquals(
            listOf(
                "flexible-ETH" to EarnProductKind.FLEXIBLE, "BTC" to EarnProductKind.FIXED,
                "staking-ETH" to EarnProductKind.STAKING, "active-BTC" to EarnProductKind.ACTIVE,
            ),
            content.data.activePositions.map { (if (it.kind == EarnProductKind.FIXED) it.assetId else it.id) to it.kind },
        )
    }

    companion object {
        private const val TOKEN = "flexible-deposit-token"
    }
}
