package com.blockchain.earn

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.savings.SavingsApi
import com.blockchain.api.services.SavingsApiService
import com.blockchain.coincore.impl.AccountsRepository
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.savings.EarnService
import com.blockchain.savings.FixedTermSavingsCreateRequest
import com.blockchain.savings.FixedTermSavingsFundingSource
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.savings.FixedTermSavingsMaturityUnit
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigDecimal
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.detail.fixedterm.EarnFixedTermDetailIntent
import com.blockchain.earn.savings.detail.fixedterm.EarnFixedTermDetailViewModel
import com.blockchain.earn.savings.detail.fixedterm.EarnFixedTermDetailViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.earn.savings.deposit.EarnDepositTransaction
import com.blockchain.earn.savings.deposit.checkout.EarnDepositCheckoutIntent
import com.blockchain.earn.savings.deposit.checkout.EarnDepositCheckoutNavigationEvent
import com.blockchain.earn.savings.deposit.checkout.EarnDepositCheckoutViewModel
import com.blockchain.earn.savings.deposit.closeEarnDepositScope
import com.blockchain.earn.savings.deposit.earnDepositScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.parameter.parametersOf
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.savings.FixedTermSavingsStore

/**
 * Fixed-term deposits through [EarnService] (the Application's Koin graph) and the backend
 * stand-in: the preview at the term's rate, a deposit taken from the trading balance into a
 * contract the Earn tab lists, a deposit above the balance refused, the checkout's preview, and
 * the contract's detail with its auto-renew toggle.
 */
@RunWith(AndroidJUnit4::class)
class FixedTermDepositTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private val thirtyDays = FixedTermSavingsMaturity(30, FixedTermSavingsMaturityUnit.DAY)

    private fun usdc(amount: String): Money =
        Money.fromMajor(requireNotNull(koin.get<AssetCatalogue>().fromNetworkTicker("USDC")), BigDecimal(amount))

    private fun request(amount: String, key: String) =
        FixedTermSavingsCreateRequest(usdc(amount), thirtyDays, FixedTermSavingsFundingSource.TRADING, false, key)

    private suspend fun tradingUsdc(): Money =
        payloadScope.get<AccountsRepository>().tradingBalances().getOrNull()!!.entries
            .single { it.key.networkTicker == "USDC" }.value.total

    @Test
    fun `a fixed-term deposit moves the trading balance into a contract the Earn tab lists`() = runBlocking {
        val earnService = payloadScope.get<EarnService>()

        val preview = (earnService.previewFixedTerm(usdc("100"), thirtyDays) as Outcome.Success).value
        assertEquals(5.0, preview.ratePercent, 0.0)
        assertEquals(usdc("0.410958"), preview.estimatedInterest)

        val before = tradingUsdc()
        val contract = (earnService.createFixedTerm(request("100", "deposit-1")) as Outcome.Success).value
        assertEquals(before - usdc("100"), tradingUsdc())
        assertEquals(usdc("100"), contract.currentTerm?.principal)

        val content = EarnUiMapper.buildContent(earnService.loadOverview())
        val fixed = content.earningPositions.single { it.id == contract.contractId }
        assertEquals(EarnProductKind.FIXED to "5", fixed.kind to fixed.ratePercentDisplay)
    }

    @Test
    fun `the Earn tab asks for the active fixed-term contracts alone`() = runBlocking {
        val api = koin.get<SavingsApi>()
        val statuses = mutableListOf<String?>()
        loadKoinModules(module {
            single {
                FixedTermSavingsStore(SavingsApiService(object : SavingsApi by api {
                    override suspend fun fixedTermSavings(limit: Int?, afterId: String?, ccy: String?, status: String?) =
                        api.fixedTermSavings(limit, afterId, ccy, status).also { statuses += status }
                }))
            }
        })

        payloadScope.get<EarnService>().loadOverview()

        assertEquals(listOf<String?>("ACTIVE"), statuses)
    }

    @Test
    fun `a deposit above the trading balance is refused and moves nothing`() = runBlocking {
        val earnService = payloadScope.get<EarnService>()
        val before = tradingUsdc()

        val outcome = earnService.createFixedTerm(request("1000000", "deposit-2"))

        assertTrue(outcome is Outcome.Failure)
        assertEquals(before, tradingUsdc())
        assertTrue(koin.get<SavingsApiService>().fixedTermSavings(limit = 100).getOrNull()!!.items.none { it.currentTerm?.principal?.value == "1000000" })
    }

    @Test
    fun `the fixed-term detail shows the contract and its auto-renew toggle is kept`() {
        val contract = runBlocking {
            (payloadScope.get<EarnService>().createFixedTerm(request("10", "deposit-3")) as Outcome.Success).value
        }
        val viewModel = payloadScope.get<EarnFixedTermDetailViewModel> { parametersOf(contract.contractId) }
        val loaded = waitFor(viewModel) { it.position is DataResource.Data }
        val position = (loaded.position as DataResource.Data).data
        assertEquals("10 USDC" to false, position.cryptoBalanceDisplay.replace(",", "") to loaded.autoRenewChecked)

        viewModel.onIntent(EarnFixedTermDetailIntent.AutoRenewToggled(true))
        waitFor(viewModel) { it.autoRenewChecked && !it.autoRenewUpdating }

        assertTrue(runBlocking { (payloadScope.get<EarnService>().fixedTermContract(contract.contractId) as Outcome.Success).value.autoRenew })
    }

    @Test
    fun `the deposit checkout previews the fixed term and goes on to the status once`() {
        val term = EarnTermOption("USDC-fixed-30-DAY", EarnProductKind.FIXED, thirtyDays, "5", 5.0, 1.0)
        earnDepositScope.get<EarnDepositTransaction>().apply {
            init(usdc("1").currency, listOf(term), term, FixedTermSavingsFundingSource.TRADING, listOf(FixedTermSavingsFundingSource.TRADING))
            updateAmount(usdc("100"))
        }
        val viewModel = payloadScope.get<EarnDepositCheckoutViewModel>()
        val loaded = runBlocking {
            withTimeout(20_000) {
                while (viewModel.viewState.value.isLoading) { ShadowLooper.idleMainLooper(); delay(20) }
                viewModel.viewState.value
            }
        }
        assertEquals(listOf("5", "1", "$100.00"), listOf(loaded.apyDisplay, loaded.boostPercentDisplay, loaded.amountFiatDisplay))
        assertEquals(ButtonState.Enabled, loaded.confirmState)

        val events = mutableListOf<EarnDepositCheckoutNavigationEvent>()
        runBlocking {
            val collecting = launch(start = CoroutineStart.UNDISPATCHED) { viewModel.navigationEventFlow.collect { events += it } }
            viewModel.onIntent(EarnDepositCheckoutIntent.Confirm)
            viewModel.onIntent(EarnDepositCheckoutIntent.Confirm)
            withTimeout(20_000) { while (events.isEmpty()) { ShadowLooper.idleMainLooper(); delay(20) } }
            repeat(10) { ShadowLooper.idleMainLooper(); delay(20) }
            collecting.cancel()
        }
        assertEquals(listOf(EarnDepositCheckoutNavigationEvent.OpenStatus), events)
        closeEarnDepositScope()
    }

    private fun waitFor(
        viewModel: EarnFixedTermDetailViewModel,
        done: (EarnFixedTermDetailViewState) -> Boolean
    ): EarnFixedTermDetailViewState = runBlocking {
        withTimeout(20_000) {
            while (!done(viewModel.viewState.value)) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
            viewModel.viewState.value
        }
    }

    companion object {
        private const val TOKEN = "fixed-term-deposit-token"
    }
}
