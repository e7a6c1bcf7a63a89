package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.presentation.withdrawals.BootstrapWithdrawalNavigation
import com.blockchain.perps.presentation.withdrawals.WithdrawalDestination
import com.blockchain.perps.presentation.withdrawals.WithdrawalEnterAmountIntent
import com.blockchain.perps.presentation.withdrawals.WithdrawalEnterAmountNavigationEvent
import com.blockchain.perps.presentation.withdrawals.WithdrawalEnterAmountViewModel
import com.blockchain.presentation.screensections.SectionSize
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * Withdrawing the perps balance from the dashboard's Withdraw through the app's Koin graph: ada
 * holds USDC accounts in both wallets, so the wallet type is asked; the trading one opens the amount, which is quoted less
 * the stand-in's fee, signed twice with the wallet's Ethereum key and swapped.
 */
@RunWith(AndroidJUnit4::class)
class PerpsWithdrawalTest : BackendStandInTest() {

    /** Signed in, with ada's wallet opened: its Ethereum key signs the withdrawal. */
    @Before
    fun signIn() {
        backend.signInSeededUser("perps-withdrawal-token")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    /** The amount screen the dashboard's Withdraw leads to, once the live balance has come. */
    private fun amountScreen(): WithdrawalEnterAmountViewModel {
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val navigation = payloadScope.get<BootstrapWithdrawalNavigation>()
        assertEquals(WithdrawalDestination.WalletTypeSelectionSheet, runBlocking { navigation.nextWithdrawalDestination(null) })
        val next = runBlocking { navigation.nextWithdrawalDestination(WithdrawalWallet.TradingAccount) }
        val config = (next as WithdrawalDestination.EnterAmount).config
        assertEquals("USDC", config.currencyTicker)
        val screen = payloadScope.get<WithdrawalEnterAmountViewModel> { parametersOf(config) }
        // The transaction validated against the live balance too (until then it has none to withdraw).
        readUntil({ screen.viewState.first() }) { it.balance.isPositive && it.uiDestination != null && it.txErrors.isEmpty() }
        return screen
    }

    /** Waits until the transaction the screen shows, and its errors, are those of [amount], not of a digit typed before it. */
    private fun settledAt(screen: WithdrawalEnterAmountViewModel, amount: BigDecimal) =
        readUntil({ screen.modelState }) { it.transaction?.amount?.toBigDecimal()?.compareTo(amount) == 0 }

    private fun WithdrawalEnterAmountViewModel.type(digits: String) =
        digits.forEach { onIntent(WithdrawalEnterAmountIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }

    @Test
    fun `a withdrawal to the trading account is quoted less the fee, then moves the balance there`() {
        val trading = Holdings.of(backend.state).of("ada@example.com").trading
        val before = trading.getValue("USDC")
        val screen = amountScreen()
        screen.type("20")
        val quoted = readUntil({ screen.viewState.first() }) { it.amount.toBigDecimal().compareTo(BigDecimal(20)) == 0 && it.receiveAmountAfterFees != null && it.transactionCanBeSubmitted }
        assertEquals(0, quoted.receiveAmountAfterFees!!.toBigDecimal().compareTo(BigDecimal(19)))

        screen.onIntent(WithdrawalEnterAmountIntent.SubmitTransaction)
        assertEquals(
            WithdrawalEnterAmountNavigationEvent.Dismiss,
            readUntil({ withTimeoutOrNull(50) { screen.navigationEventFlow.first() } }) { it != null },
        )
        readUntil({ screen.viewState.first() }) { it.balance.toBigDecimal().compareTo(BigDecimal("1230.00")) == 0 }
        assertEquals(before + BigInteger.valueOf(19_000_000), trading.getValue("USDC"))
    }

    @Test
    fun `an amount above the balance or under the provider's minimum is refused before any quote`() {
        val screen = amountScreen()
        screen.type("5000")
        settledAt(screen, BigDecimal(5000))
        val above = screen.viewState.value
        assertEquals(listOf(TxError.NotEnoughFunds), above.txErrors)
        assertEquals(null, above.receiveAmountAfterFees)
        repeat(4) { screen.onIntent(WithdrawalEnterAmountIntent.KeyboardClick(KeyboardButton.Backspace)) }
        screen.type("9")
        settledAt(screen, BigDecimal(9))
        val below = screen.viewState.value
        assertTrue(below.txErrors.singleOrNull() is TxError.BelowMin)
        assertTrue(!below.transactionCanBeSubmitted)
    }
}
