package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.dex.DexUiError
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.presentation.deposit.defi.ActionButtonState
import com.blockchain.perps.presentation.deposit.defi.EnterAmountIntent
import com.blockchain.perps.presentation.deposit.defi.EnterAmountNavEvent
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.presentation.screensections.SectionSize
import com.raltarex.domain.DexOperation
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A deposit into perps from the DeFi wallet's ETH (the deposit picker's DeFi row, then the asset
 * list's Ethereum) through the app's Koin graph: the DEX stand-in swaps it into USDC out of the
 * DeFi account, with its network fee, and the provider credits the swap once it is registered.
 */
@RunWith(AndroidJUnit4::class)
class PerpsDefiDepositTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("perps-defi-deposit-token")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    /** The amount step of the DeFi wallet's ETH account, once it is loaded and priced in dollars. */
    private fun amountScreen(): PerpsDefiDepositEnterAmountViewModel {
        val eth = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("ETH")!!
        val account = runBlocking { payloadScope.get<Coincore>().account("ETH.0", eth).getOrNull()!! }
        val screen = payloadScope.get<PerpsDefiDepositEnterAmountViewModel> { parametersOf(account) }
        readUntil({ screen.viewState.first() }) { it.exchangeCurrencies?.availableFiatBalance != null }
        return screen
    }

    private fun PerpsDefiDepositEnterAmountViewModel.type(digits: String) =
        digits.forEach { onIntent(EnterAmountIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }

    @Test
    fun `a deposit from the DeFi wallet is swapped into the perps balance`() {
        val defiEth = Holdings.of(backend.state).of("ada@example.com").defi.first { it.ticker == "ETH" }
        val before = defiEth.amount
        val screen = amountScreen()
        screen.type("100")
        val quoted = readUntil({ screen.viewState.first() }) {
            it.depositActionButtonState == ActionButtonState.ENABLED &&
                (it.depositAmountAfterFees?.toBigDecimal() ?: BigDecimal.ZERO) > BigDecimal(90) // the whole $100 quoted
        }
        val swapped = screen.modelState.transaction!!.inputAmount!!
        screen.onIntent(EnterAmountIntent.ConfirmDeposit)
        assertEquals(
            EnterAmountNavEvent.TransactionCompleted,
            readUntil({ withTimeoutOrNull(50) { screen.navigationEventFlow.first() } }) { it != null },
        )
        // 0.0008 ETH: the stand-in's network fee on Ethereum.
        assertEquals(before - swapped.toBigInteger() - BigInteger("800000000000000"), defiEth.amount)
        val expected = BigDecimal("1250.00") + quoted.depositAmountAfterFees!!.toBigDecimal().setScale(2, RoundingMode.DOWN)
        val dashboard = payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        readUntil({ dashboard.viewState.first() }) {
            it.balance.dataOrNull()?.available?.toBigDecimal()?.compareTo(expected) == 0
        }
    }

    @Test
    fun `an amount above the DeFi balance is refused`() {
        val screen = amountScreen()
        screen.type("5000")
        // Read once the whole amount is quoted and no price fetch runs: the refusal shows at once, the
        // button only once the fetches of the keystrokes are over.
        readUntil({ screen.modelState }) {
            it.transaction?.inputAmount == it.amount && it.transaction.quote != null && it.operationInProgress == DexOperation.None
        }
        val above = screen.viewState.value
        assertEquals(DexUiError.InsufficientFunds(screen.modelState.sourceAccount.dataOrNull()!!.currency), above.alertError)
        assertEquals(ActionButtonState.INVISIBLE, above.depositActionButtonState)
        assert(above.availableBalance is DataResource.Data)
    }
}
