package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.domaincomponents.dex.DexUiError
import com.blockchain.koin.payloadScope
import com.blockchain.koin.predictionsDefiDepositEnterAmount
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.presentation.deposit.defi.ActionButtonState
import com.blockchain.perps.presentation.deposit.defi.EnterAmountIntent
import com.blockchain.perps.presentation.deposit.defi.EnterAmountNavEvent
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountViewModel
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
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
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The predictions DeFi deposit's amount step against the provider's minimum deposit (5 USD in the
 * predictions stand-in's seed): an amount under it is refused with the minimum shown, one over it
 * is swapped and registered.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsDefiDepositMinimumTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        backend.signInSeededUser("predictions-defi-minimum")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a DeFi deposit under the provider's minimum is refused with the minimum, one over it goes through`() {
        val eth = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("ETH")!!
        val account = runBlocking { payloadScope.get<Coincore>().account("ETH.0", eth).getOrNull()!! }
        val screen = payloadScope.get<PerpsDefiDepositEnterAmountViewModel>(predictionsDefiDepositEnterAmount) { parametersOf(account) }
        readUntil({ screen.viewState.first() }) { it.exchangeCurrencies?.availableFiatBalance != null }

        screen.onIntent(EnterAmountIntent.KeyboardClick(KeyboardButton.Value("3")))
        val refused = readUntil({ screen.viewState.first() }) { it.alertError == DexUiError.CommonUiError("$5.00") }
        assertEquals(false, refused.canSubmit)

        screen.onIntent(EnterAmountIntent.KeyboardClick(KeyboardButton.Value("0")))
        readUntil({ screen.viewState.first() }) {
            it.alertError == null && it.depositActionButtonState == ActionButtonState.ENABLED &&
                (it.depositAmountAfterFees?.toBigDecimal() ?: BigDecimal.ZERO) > BigDecimal(25) // the whole $30 quoted
        }
        screen.onIntent(EnterAmountIntent.ConfirmDeposit)
        assertEquals(
            EnterAmountNavEvent.TransactionCompleted,
            readUntil({ withTimeoutOrNull(50) { screen.navigationEventFlow.first() } }) { it != null },
        )
    }
}
