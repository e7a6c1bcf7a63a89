package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.collateral.add.AddCollateralTransaction
import com.blockchain.lending.presentation.collateral.add.addCollateralScope
import com.blockchain.lending.presentation.collateral.add.checkout.AddCollateralCheckoutItem
import com.blockchain.lending.presentation.collateral.add.checkout.AddCollateralCheckoutViewModel
import com.blockchain.lending.presentation.collateral.add.status.AddCollateralStatusViewModel
import com.blockchain.lending.presentation.collateral.remove.RemoveCollateralTransaction
import com.blockchain.lending.presentation.collateral.remove.enteramount.RemoveCollateralEnterAmountViewModel
import com.blockchain.lending.presentation.collateral.remove.removeCollateralScope
import com.blockchain.lending.presentation.collateral.remove.status.RemoveCollateralStatusViewModel
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.EnterAmountError
import com.blockchain.lending.presentation.common.tradingAccount
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * Collateral added and removed through the flows' view models, the Application's Koin graph and the
 * lending stand-in: ada@example.com owes 5029.27 USDC against 0.5 BTC (at 43250) and holds 0.015 BTC
 * in her trading account; a withdrawal may take the LTV to 65%.
 */
@RunWith(AndroidJUnit4::class)
class CollateralFlowsTest : BackendStandInTest() {

    private val collateral get() = payloadScope.get<CollateralService>()
    private val posted get() = runBlocking { collateral.collaterals().getOrNull()!!.single() }
    private fun btc(value: String) = Money.fromMajor(posted.currency, BigDecimal(value))

    @Before
    fun signIn() = backend.signInSeededUser("collateral-flows-session")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `collateral added from the trading account lowers the account's LTV`() {
        val lending = payloadScope.get<LendingService>()
        val ltvBefore = runBlocking { lending.capacity().getOrNull()!!.ltv }
        val before = posted.balance
        val account = runBlocking { tradingAccount(payloadScope.get<Coincore>(), posted.currency).getOrNull()!! }
        addCollateralScope.get<AddCollateralTransaction>().apply { init(account); updateAmount(btc("0.01")) }

        val checkout = payloadScope.get<AddCollateralCheckoutViewModel>()
        val ready = readUntil({ checkout.viewState.value }) { it.buttonState == ButtonState.Enabled }
        val ltv = (ready.checkoutItems.filterIsInstance<AddCollateralCheckoutItem.LtvChange>().single().value as DataResource.Data).data
        assertTrue(ltv.newLtv < ltv.currentLtv)

        val status = payloadScope.get<AddCollateralStatusViewModel>()
        assertTrue(readUntil({ status.viewState.value }) { it.canDismiss }.status is DataResource.Data)
        assertEquals(before.plus(btc("0.01")), posted.balance)
        assertTrue(runBlocking { lending.capacity().getOrNull()!!.ltv } < ltvBefore)
    }

    @Test
    fun `collateral over the maximum the withdrawal LTV allows is refused`() {
        val before = posted.balance
        val transaction = removeCollateralScope.get<RemoveCollateralTransaction>().apply { init(posted); updateAmount(btc("0.4")) }

        val enterAmount = payloadScope.get<RemoveCollateralEnterAmountViewModel>()
        val state = readUntil({ enterAmount.viewState.value }) { it.maxToRemove is DataResource.Data }
        assertTrue((state.maxToRemove as DataResource.Data).data.amount < btc("0.4"))
        assertEquals(EnterAmountCta.Error(EnterAmountError.AboveMaxAmount), state.button)

        // past the screen's check (a staging build's test switch), the service refuses it too
        transaction.updateAllowMoreThanMaxForTest(true)
        val status = payloadScope.get<RemoveCollateralStatusViewModel>()
        assertTrue(readUntil({ status.viewState.value }) { it.canDismiss }.status is DataResource.Error)
        assertEquals(before, posted.balance)
    }
}
