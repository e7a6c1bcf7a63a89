package com.blockchain.home.sheets

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.FeeLevel
import com.blockchain.coincore.PendingTx
import com.blockchain.coincore.ValidationState
import com.blockchain.coincore.btc.SpeedUpTransactionResult
import com.blockchain.coincore.btc.TransactionAccelerator
import com.blockchain.coincore.btc.TransactionFee
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.dataOrNull
import com.blockchain.home.presentation.activity.speedup.SpeedUpFee
import com.blockchain.home.presentation.activity.speedup.SpeedUpFeeError
import com.blockchain.home.presentation.activity.speedup.SpeedUpIntent
import com.blockchain.home.presentation.activity.speedup.SpeedUpNavigation
import com.blockchain.home.presentation.activity.speedup.SpeedUpTransactionResultScreen
import com.blockchain.home.presentation.activity.speedup.SpeedUpTransactionViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** The BTC speed-up's fee picker over an accelerator of one pending transaction, and its result screen. */
@RunWith(AndroidJUnit4::class)
class SpeedUpTransactionTest : BackendStandInTest() {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    /** A pending transaction of 200 vB paying 5 sat/vB; the wallet has 5,000 sats for the new fee. */
    private class OneTxAccelerator(private val btc: Currency) : TransactionAccelerator {
        private val rates = mapOf(FeeLevel.Regular to 10L, FeeLevel.Priority to 20L)
        private val tx = MutableStateFlow(pending(0))
        val sentAt = mutableListOf<Long>()
        private var rate = 0L

        private fun pending(fee: Long) = PendingTx(
            amount = Money.fromMinor(btc, BigInteger.valueOf(fee)),
            availableBalance = Money.fromMinor(btc, BigInteger.valueOf(5_000)),
            validationState = if (fee > 5_000) ValidationState.INSUFFICIENT_FUNDS else ValidationState.CAN_EXECUTE,
        )

        override suspend fun transactionCurrency(txId: String) = btc
        override suspend fun init(txId: String) {}
        override suspend fun fee(txId: String) = Outcome.Success(TransactionFee(BigInteger.valueOf(1_000), 5f))
        override suspend fun updateFee(level: FeeLevel, customValue: Long?) {
            rate = rates[level] ?: customValue ?: 0
            tx.value = pending(rate * 200)
        }
        override suspend fun accelerate() { sentAt += rate }
        override fun getTx(): Flow<PendingTx> = tx
        override fun getResult(): Flow<SpeedUpTransactionResult> = flowOf(SpeedUpTransactionResult.Success("faster-tx"))
    }

    @Test
    fun `a typed rate must beat the rate paid now and be affordable before the speed-up is sent`() {
        backend.signInSeededUser("speed-up")
        val koin = KoinPlatform.getKoin()
        val btc = koin.get<AssetCatalogue>().assetInfoFromNetworkTicker("BTC")!!
        val accelerator = OneTxAccelerator(btc)
        val model = SpeedUpTransactionViewModel("pending-tx", accelerator, payloadScope.get(), koin.get())
        val loaded = readUntil({ model.viewState.first() }) { it.uiFees.dataOrNull() != null }
        assertEquals(listOf(20L, 10L), loaded.uiFees.dataOrNull()!!.mapNotNull { (it.speedUpFee as? SpeedUpFee.LeveledFee)?.feeRate })
        assertEquals("5", loaded.currentRate.dataOrNull()!!.feeRate)

        model.onIntent(SpeedUpIntent.UpdateSelectedFeeToCustom)
        model.onIntent(SpeedUpIntent.UpdateCustomAmount(5))
        val tooLow = readUntil({ model.viewState.first() }) { it.feeError != null }
        assertEquals(SpeedUpFeeError.UnderMinLimit(5.0), tooLow.feeError)
        assertFalse(tooLow.canBeExecuted)

        model.onIntent(SpeedUpIntent.UpdateCustomAmount(30))
        assertFalse(readUntil({ model.viewState.first() }) { it.feeError == SpeedUpFeeError.InsufficientFunds }.canBeExecuted)

        model.onIntent(SpeedUpIntent.UpdateCustomAmount(15))
        assertTrue(readUntil({ model.viewState.first() }) { it.feeError == SpeedUpFeeError.None }.canBeExecuted)
        model.onIntent(SpeedUpIntent.Confirm)
        val result = readUntil({ model.navigationEventFlow.first() }) { true } as SpeedUpNavigation.SpeedUpResult
        assertEquals(SpeedUpTransactionResult.Success("faster-tx"), result.result)
        assertEquals(listOf(15L), accelerator.sentAt)

        compose.setContent { AppTheme { SpeedUpTransactionResultScreen(result.result, "BTC", close = {}) } }
        compose.onNodeWithText("Processing transaction").assertExists()
    }
}
