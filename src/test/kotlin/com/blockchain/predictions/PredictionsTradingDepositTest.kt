package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.predictions.generated.api.UserApi
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.koin.payloadScope
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.predictions.domain.deposit.TradingDepositTxError
import com.blockchain.predictions.presentation.deposit.trading.PredictionsTradingDepositAssetIntent
import com.blockchain.predictions.presentation.deposit.trading.PredictionsTradingDepositAssetNav
import com.blockchain.predictions.presentation.deposit.trading.PredictionsTradingDepositAssetViewModel
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountIntent
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountNavEvent
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountViewModel
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountViewState
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositInputState
import java.math.BigDecimal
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
 * The deposit sheet's Trading Account and External wallets (QR) methods through the Application's
 * Koin graph and the backend stand-in: the asset list's USD Coin row starts a deposit on Ethereum,
 * whose amount leaves the trading balance (with the withdrawal fee) for the wallet's predictions
 * deposit address and joins the predictions balance; the QR method shows that address.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsTradingDepositTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        backend.signInSeededUser("predictions-trading-deposit")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    /** The asset list's USD Coin row tapped: the deposit it starts (account and network). */
    private fun startDeposit(): PredictionsTradingDepositAssetNav.StartDeposit {
        val list = payloadScope.get<PredictionsTradingDepositAssetViewModel>()
        val row = readUntil({ list.viewState.first() }) { !it.isLoading }.rows.single { it.currency.networkTicker == "USDC" }
        list.onIntent(PredictionsTradingDepositAssetIntent.AccountSelected(row.accountId))
        return readUntil({ withTimeoutOrNull(50) { list.navigationEventFlow.first() } }) { it != null }
            as PredictionsTradingDepositAssetNav.StartDeposit
    }

    /** The amount step of [start], priced in dollars, with [digits] typed in. */
    private fun amountScreen(start: PredictionsTradingDepositAssetNav.StartDeposit, digits: String): TradingDepositEnterAmountViewModel {
        val screen = payloadScope.get<TradingDepositEnterAmountViewModel> { parametersOf(start.account, start.network) }
        screen.onIntent(TradingDepositEnterAmountIntent.LoadData)
        readUntil({ screen.viewState.first() }) {
            (it as? TradingDepositEnterAmountViewState.Data)?.inputState is TradingDepositInputState.DualCurrency
        }
        digits.forEach { screen.onIntent(TradingDepositEnterAmountIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }
        return screen
    }

    private fun predictionsBalance(): BigDecimal = runBlocking {
        val address = payloadScope.get<EvmWalletAddress>().walletAddress().getOrNull()!!.address
        KoinPlatform.getKoin().get<UserApi>().accountSummary(address).getOrNull()!!.balance.toBigDecimal()
    }

    @Test
    fun `a trading account deposit moves the amount from the trading balance to the predictions balance`() {
        val trading = Holdings.of(backend.state).of("ada@example.com").trading
        val before = trading.getValue("USDC")
        val balanceBefore = predictionsBalance()
        val start = startDeposit()
        assertEquals("ETH", start.network.networkTicker)
        val screen = amountScreen(start, "20")
        val ready = readUntil({ screen.viewState.first() as TradingDepositEnterAmountViewState.Data }) {
            it.buttonState == ButtonState.Enabled && it.txErrors.isEmpty()
        }
        screen.onIntent(TradingDepositEnterAmountIntent.ConfirmDeposit)
        assertEquals(
            TradingDepositEnterAmountNavEvent.TransactionCompleted,
            readUntil({ withTimeoutOrNull(50) { screen.navigationEventFlow.first() } }) { it != null },
        )
        // 20 USDC (20,000,000 in minor units) and the stand-in's 1 USDC fee of a USDC withdrawal.
        assertEquals(before - BigInteger.valueOf(21_000_000), trading.getValue("USDC"))
        assertEquals(0, balanceBefore.add(BigDecimal(20)).compareTo(predictionsBalance()))
        assertEquals(ButtonState.Enabled, ready.buttonState)
    }

    @Test
    fun `an amount above the trading balance is refused`() {
        val screen = amountScreen(startDeposit(), "5000")
        // "5" alone is under the minimum: wait for the whole amount's error.
        val above = readUntil({ screen.viewState.first() as TradingDepositEnterAmountViewState.Data }) {
            TradingDepositTxError.NotEnoughFunds in it.txErrors
        }
        assertEquals(listOf(TradingDepositTxError.NotEnoughFunds), above.txErrors)
        assertEquals(ButtonState.Disabled, above.buttonState)
    }

    @Test
    fun `an amount under the provider's minimum deposit is refused with that minimum`() {
        val screen = amountScreen(startDeposit(), "10")
        val below = readUntil({ screen.viewState.first() as TradingDepositEnterAmountViewState.Data }) { it.txErrors.isNotEmpty() }
        // The seed's USDC asks for 15 USD at least, shown in the dollars typed.
        assertEquals("$15.00", (below.txErrors.single() as TradingDepositTxError.BelowMin).min.toStringWithSymbol())
        assertEquals(ButtonState.Disabled, below.buttonState)
    }

    @Test
    fun `the QR deposit gives the wallet's USDC deposit address on Ethereum`() = runBlocking {
        val service = payloadScope.get<PredictionsDepositService>()
        val usdc = service.supportedDepositAssets().single()
        val address = service.generateDepositAddresses().getOrNull()!!.infoFor(usdc)!!.address
        assertEquals(address, service.generateDepositAddresses().getOrNull()!!.addressFor(usdc.coinNetwork!!))
        assertEquals(true, address.startsWith("0x") && address.length == 42)
    }
}
