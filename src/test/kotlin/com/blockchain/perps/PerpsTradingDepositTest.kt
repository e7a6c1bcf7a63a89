package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.presentation.deposit.trading.PerpsTradingDepositEnterAmountViewModel
import com.blockchain.perps.presentation.deposit.trading.TradingDepositEnterAmountIntent
import com.blockchain.perps.presentation.deposit.trading.TradingDepositEnterAmountNavEvent
import com.blockchain.perps.presentation.deposit.trading.TradingDepositEnterAmountViewState
import com.blockchain.perps.presentation.deposit.trading.TradingDepositInputState
import info.blockchain.balance.AssetCatalogue
import java.math.BigInteger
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
 * A deposit into perps from the BTC trading account (the deposit picker's trading row, then the
 * asset list's Bitcoin) through the app's Koin graph: the backend sends the amount to the
 * provider's deposit address out of the trading balance and keeps its fee on top.
 */
@RunWith(AndroidJUnit4::class)
class PerpsTradingDepositTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("perps-trading-deposit-token")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    /** The amount step of the BTC trading account, once it is priced in dollars. */
    private fun amountScreen(): PerpsTradingDepositEnterAmountViewModel {
        val btc = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("BTC")!!
        val account = runBlocking { payloadScope.get<Coincore>().account("Trading.BTC", btc).getOrNull()!! }
        val screen = payloadScope.get<PerpsTradingDepositEnterAmountViewModel> { parametersOf(account) }
        screen.onIntent(TradingDepositEnterAmountIntent.LoadData)
        readUntil({ screen.viewState.first() }) {
            (it as? TradingDepositEnterAmountViewState.Data)?.inputState is TradingDepositInputState.DualCurrency
        }
        return screen
    }

    private fun PerpsTradingDepositEnterAmountViewModel.type(digits: String) =
        digits.forEach { onIntent(TradingDepositEnterAmountIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }

    @Test
    fun `a deposit from the trading account leaves it with the amount and the fee`() {
        val trading = Holdings.of(backend.state).of("ada@example.com").trading
        val before = trading.getValue("BTC")
        val screen = amountScreen()
        screen.type("20")
        val ready = readUntil({ screen.viewState.first() as TradingDepositEnterAmountViewState.Data }) {
            it.buttonState == ButtonState.Enabled && it.amount?.isPositive == true
        }
        screen.onIntent(TradingDepositEnterAmountIntent.ConfirmDeposit)
        assertEquals(
            TradingDepositEnterAmountNavEvent.TransactionCompleted,
            readUntil({ withTimeoutOrNull(50) { screen.navigationEventFlow.first() } }) { it != null },
        )
        // 10,000 satoshi: the stand-in's fee of a BTC withdrawal.
        assertEquals(before - ready.amount!!.toBigInteger() - BigInteger.valueOf(10_000), trading.getValue("BTC"))
    }

    @Test
    fun `an amount above the trading balance is refused`() {
        val screen = amountScreen()
        screen.type("5000")
        // The first digits alone are under the minimum: wait for the whole amount's error.
        val above = readUntil({ screen.viewState.first() as TradingDepositEnterAmountViewState.Data }) {
            TxError.NotEnoughFunds in it.txErrors
        }
        assertEquals(listOf(TxError.NotEnoughFunds), above.txErrors)
        assertEquals(ButtonState.Disabled, above.buttonState)
    }
}
