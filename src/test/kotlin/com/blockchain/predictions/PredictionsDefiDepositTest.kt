package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.predictions.generated.api.UserApi
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.dex.DexUiError
import com.blockchain.koin.payloadScope
import com.blockchain.koin.predictionsDefiDepositEnterAmount
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.presentation.deposit.defi.ActionButtonState
import com.blockchain.perps.presentation.deposit.defi.EnterAmountIntent
import com.blockchain.perps.presentation.deposit.defi.EnterAmountNavEvent
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountViewModel
import com.raltarex.domain.DexOperation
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
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A deposit into predictions from the DeFi wallet's ETH (the deposit sheet's DeFi row, then the
 * asset list's Ethereum) through the app's Koin graph: the amount step bound for predictions has
 * the DEX stand-in swap it into USDC out of the DeFi account, with its network fee, and the
 * predictions stand-in credits the swap once it is registered.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsDefiDepositTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        backend.signInSeededUser("predictions-defi-deposit")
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
        val screen = payloadScope.get<PerpsDefiDepositEnterAmountViewModel>(predictionsDefiDepositEnterAmount) { parametersOf(account) }
        readUntil({ screen.viewState.first() }) { it.exchangeCurrencies?.availableFiatBalance != null }
        return screen
    }

    private fun PerpsDefiDepositEnterAmountViewModel.type(digits: String) =
        digits.forEach { onIntent(EnterAmountIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }

    private fun predictionsBalance(): BigDecimal = runBlocking {
        val address = payloadScope.get<EvmWalletAddress>().walletAddress().getOrNull()!!.address
        KoinPlatform.getKoin().get<UserApi>().accountSummary(address).getOrNull()!!.balance.toBigDecimal()
    }

    @Test
    fun `a deposit from the DeFi wallet is swapped into the predictions balance`() {
        val defiEth = Holdings.of(backend.state).of("ada@example.com").defi.first { it.ticker == "ETH" }
        val before = defiEth.amount
        val balanceBefore = predictionsBalance()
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
        // The DEX stand-in's network fee is charged by the destination chain; Polygon has none.
        assertEquals(before - swapped.toBigInteger(), defiEth.amount)
        assertEquals(0, (balanceBefore + quoted.depositAmountAfterFees!!.toBigDecimal()).compareTo(predictionsBalance()))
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
