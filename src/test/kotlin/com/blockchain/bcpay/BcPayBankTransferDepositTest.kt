package com.blockchain.bcpay

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.banktransfer.OrderType
import com.blockchain.bcpay.domain.banktransfer.PaymentDestination
import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.presentation.deposit.BankTransferNavigation
import com.blockchain.bcpay.presentation.deposit.BcPayBankTransferDepositViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayBankTransferSummaryViewModel
import com.blockchain.bcpay.presentation.deposit.ContinueIntent
import com.blockchain.domain.paymentmethods.NipBankService
import com.blockchain.domain.paymentmethods.model.NipBank
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CryptoValue
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.awaitValue
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A deposit paid by bank transfer through the view models of the Application's Koin graph and the
 * backend stand-in: the quote for 100 USDC and its order give the bank details and the naira to
 * send, and the summary reads the order waiting for the transfer; an account that is not linked
 * ends the deposit with the backend's reason.
 */
@RunWith(AndroidJUnit4::class)
class BcPayBankTransferDepositTest : BackendStandInTest() {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val events = CopyOnWriteArrayList<BankTransferNavigation>()

    @Before
    fun signIn() = backend.signInSeededUser("bank-transfer-test-session")

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    @Test
    fun `a deposit from a linked account gets the bank details and the amount to send`() {
        val accountId = (runBlocking {
            payloadScope.get<NipBankService>().addBankAccount(NipBank("044", "Access Bank"), "0011223344")
        } as Outcome.Success).value
        val model = deposit(accountId)
        scope.launch { model.navigationEventFlow.collect { events += it } }

        val state = awaitValue { model.viewState.value.takeIf { !it.isLoading } }
        assertNull(state.statusName)
        val entries = state.instructions!!.sections.flatMap { it.entries }.associate { it.id to it.message }
        assertEquals("9900112233", entries["accountNumber"])

        model.onIntent(ContinueIntent)
        val next = awaitValue { events.lastOrNull() }
        assertEquals(entries["reference"], next.orderId)
        assertEquals(accountId, next.paymentMethodId)
        // 100 USDC at 1,500 naira, with the 2% processing fee and the 0.5 USDC network fee.
        assertEquals(0, BigDecimal("153750").compareTo(next.amount.toBigDecimal()))

        val summary = payloadScope.get<BcPayBankTransferSummaryViewModel> {
            parametersOf(UUID.fromString(next.orderId), next.currency, BcPayProduct.DEFI)
        }
        assertEquals(OrderType.FUNDING, awaitValue { summary.viewState.value.order }.type)
    }

    @Test
    fun `a bank account that is not linked ends the deposit with the reason`() {
        val model = deposit("nip-044-9999999999")
        val state = awaitValue { model.viewState.value.takeIf { !it.isLoading } }
        assertEquals("Unknown bank account", state.statusName)
        assertNull(state.instructions)
    }

    private fun deposit(accountId: String): BcPayBankTransferDepositViewModel {
        val usdc = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("USDC")!!
        val destination = PaymentDestination(BcPayDestination.DefiDestination("0xbank-transfer", "DeFi wallet", usdc), accountId)
        return payloadScope.get {
            parametersOf(destination, CryptoValue.fromMajor(usdc, BigDecimal("100")), BcPayProduct.DEFI)
        }
    }
}
