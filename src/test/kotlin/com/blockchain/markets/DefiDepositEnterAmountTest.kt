package com.blockchain.markets

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.predictions.generated.api.UserApi
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.koin.payloadScope
import com.blockchain.koin.predictionsDefiDepositEnterAmount
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.presentation.deposit.DefiDepositEnterAmountViewModel
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.presentation.deposit.defi.ActionButtonState
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import unnamed.ConfirmDeposit
import unnamed.DepositAmountInput
import unnamed.LoadSourceAccount

/**
 * The markets DeFi deposit's amount step, as the predictions module binds it, through the app's
 * Koin graph: the DeFi wallet's ETH is loaded, $100 typed and priced by the DEX stand-in, and the
 * deposit swapped into the predictions balance.
 */
@RunWith(AndroidJUnit4::class)
class DefiDepositEnterAmountTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        backend.signInSeededUser("markets-defi-deposit")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    private fun predictionsBalance(): BigDecimal = runBlocking {
        val address = payloadScope.get<EvmWalletAddress>().walletAddress().getOrNull()!!.address
        KoinPlatform.getKoin().get<UserApi>().accountSummary(address).getOrNull()!!.balance.toBigDecimal()
    }

    @Test
    fun `a typed amount is quoted, enables the deposit and is swapped into predictions`() {
        val defiEth = Holdings.of(backend.state).of("ada@example.com").defi.first { it.ticker == "ETH" }
        val before = defiEth.amount
        val balanceBefore = predictionsBalance()
        val eth = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("ETH")!!
        val account = runBlocking { payloadScope.get<Coincore>().account("ETH.0", eth).getOrNull()!! }
        val screen = payloadScope.get<DefiDepositEnterAmountViewModel>(predictionsDefiDepositEnterAmount) { parametersOf(account) }

        screen.onIntent(LoadSourceAccount(account))
        readUntil({ screen.modelState }) { it.transaction != null && it.exchangeRate != null }
        "100".forEach { screen.onIntent(DepositAmountInput(KeyboardButton.Value(it.toString()))) }
        val quoted = readUntil({ screen.viewState.first() }) {
            it.buttonState == ActionButtonState.ENABLED &&
                (it.outputAmount?.toBigDecimal() ?: BigDecimal.ZERO) > BigDecimal(90) // the whole $100 quoted
        }
        assertEquals(emptyList<Any>(), quoted.errors)
        val swapped = screen.modelState.transaction!!.amount!!

        screen.onIntent(ConfirmDeposit)
        val balanceAfter = readUntil({ predictionsBalance() }) { it.compareTo(balanceBefore) != 0 }
        assertEquals(0, (balanceBefore + quoted.outputAmount!!.toBigDecimal()).compareTo(balanceAfter))
        assertEquals(before - swapped.toBigInteger(), defiEth.amount)
    }
}
