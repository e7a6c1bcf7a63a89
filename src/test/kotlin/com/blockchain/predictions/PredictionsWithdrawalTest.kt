package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalTxError
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import com.blockchain.predictions.presentation.withdrawals.PredictionsBootstrapWithdrawalNavigation
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalAssetIntent
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalAssetNav
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalAssetViewModel
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalEnterAmountIntent
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalEnterAmountNavigationEvent
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalEnterAmountViewModel
import com.blockchain.predictions.presentation.withdrawals.WithdrawCell
import com.blockchain.predictions.presentation.withdrawals.WithdrawalDestination
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.backend.Holdings

/**
 * Withdrawing the predictions balance to the user's USDC trading account through the withdrawal's
 * bootstrap navigation and amount screen's view model in the Application's Koin graph: quoted, built,
 * signed with the wallet's Ethereum key and pushed to the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsWithdrawalTest : PredictionsWalletTest("predictions-withdrawal") {

    @Before
    fun follow() = followUser()

    private fun amountScreen(): PredictionsWithdrawalEnterAmountViewModel {
        val navigation = payloadScope.get<PredictionsBootstrapWithdrawalNavigation>()
        val wallets = runBlocking { navigation.nextWithdrawalDestination(null) } as WithdrawalDestination.WalletTypeSelectionSheet
        assertTrue(WithdrawalWallet.TradingAccount in wallets.availableWallets)
        val toTrading = runBlocking { navigation.nextWithdrawalDestination(WithdrawalWallet.TradingAccount) } as WithdrawalDestination.EnterAmount
        assertEquals("USDC", toTrading.config.currencyTicker)
        val screen = payloadScope.get<PredictionsWithdrawalEnterAmountViewModel> { parametersOf(toTrading.config) }
        readUntil({ screen.viewState.first() }) { it.balance.isPositive && it.uiDestination != null }
        return screen
    }

    private fun PredictionsWithdrawalEnterAmountViewModel.type(digits: String) =
        digits.forEach { onIntent(PredictionsWithdrawalEnterAmountIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }

    @Test
    fun `withdrawing to the trading account quotes the amount less the fee, then moves the balance there`() {
        val trading = Holdings.of(backend.state).of("ada@example.com").trading
        val before = trading.getValue("USDC")
        val screen = amountScreen()
        screen.type("20")
        val quoted = readUntil({ screen.viewState.first() }) { it.amount.toBigDecimal().compareTo(BigDecimal(20)) == 0 && it.receiveAmountAfterFees != null && it.transactionCanBeSubmitted }
        assertEquals(0, quoted.receiveAmountAfterFees!!.toBigDecimal().compareTo(BigDecimal("19.5")))

        screen.onIntent(PredictionsWithdrawalEnterAmountIntent.SubmitTransaction)
        assertEquals(
            PredictionsWithdrawalEnterAmountNavigationEvent.Dismiss,
            readUntil({ withTimeoutOrNull(50) { screen.navigationEventFlow.first() } }) { it != null },
        )
        readUntil({ screen.viewState.first() }) { it.balance.toBigDecimal().compareTo(BigDecimal(80)) == 0 }
        assertEquals(before + BigInteger.valueOf(19_500_000), trading.getValue("USDC"))
    }

    @Test
    fun `an amount above the balance or under the provider's minimum is refused before any quote`() {
        val screen = amountScreen()
        screen.type("500")
        val above = readUntil({ screen.viewState.first() }) { it.amount.toBigDecimal().compareTo(BigDecimal(500)) == 0 && PredictionsWithdrawalTxError.NotEnoughFunds in it.txErrors }
        assertEquals(listOf(PredictionsWithdrawalTxError.NotEnoughFunds), above.txErrors)
        assertEquals(null, above.receiveAmountAfterFees)
        repeat(3) { screen.onIntent(PredictionsWithdrawalEnterAmountIntent.KeyboardClick(KeyboardButton.Backspace)) }
        screen.type("9")
        val below = readUntil({ screen.viewState.first() }) { it.amount.toBigDecimal().compareTo(BigDecimal(9)) == 0 && it.txErrors.singleOrNull() is PredictionsWithdrawalTxError.BelowMin }
        assertTrue(!below.transactionCanBeSubmitted)
    }

    @Test
    fun `the account selection lists the trading account that takes USDC, and picking it starts the withdrawal on its network`() {
        val selection = payloadScope.get<PredictionsWithdrawalAssetViewModel> { parametersOf(WithdrawalWallet.TradingAccount) }
        val cells = readUntil({ selection.viewState.first() }) { it.sectionedCells.values.flatten().isNotEmpty() }.sectionedCells.values.flatten()
        val usdc = cells.single() as WithdrawCell.SingleAccountCell
        assertEquals("USDC", usdc.currency.networkTicker)
        selection.onIntent(PredictionsWithdrawalAssetIntent.AccountSelected(usdc.accountId))
        val start = readUntil({ withTimeoutOrNull(50) { selection.navigationEventFlow.first() } }) { it != null }
        assertEquals(usdc.accountId, (start as PredictionsWithdrawalAssetNav.StartWithdrawFlow).destination.id)
    }
}
