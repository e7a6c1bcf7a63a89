package com.blockchain.bcpay

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.presentation.buy.BcPayBuySelectAssetIntent
import com.blockchain.bcpay.presentation.buy.BcPayBuySelectAssetNavigationEvent
import com.blockchain.bcpay.presentation.buy.BcPayBuySelectAssetViewModel
import com.blockchain.data.dataOrNull
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The DeFi buy's first step through the Application's Koin graph and the backend stand-in: the
 * assets of the card checkout's eligible pairs that ada's DeFi wallet holds an account of, and the
 * pick of one, which goes on with its only account and the card methods.
 */
@RunWith(AndroidJUnit4::class)
class BcPayBuySelectAssetTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser("buy-select-asset")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the eligible assets with a DeFi account are listed, and one picked goes on with its account`() {
        val model = payloadScope.get<BcPayBuySelectAssetViewModel> { parametersOf(BcPayProduct.DEFI) }
        model.onIntent(BcPayBuySelectAssetIntent.LoadAssets)
        // The seeded pairs are USDC, BTC and ETH for USD; the DeFi wallet holds an account of each.
        val assets = readUntil({ model.viewState.first().assets.dataOrNull() }) { it != null }!!
        assertEquals(listOf("BTC", "ETH", "USDC"), assets.map { it.networkTicker })

        model.onIntent(BcPayBuySelectAssetIntent.FilterSearch("eth"))
        assertEquals(listOf("ETH"), readUntil({ model.viewState.first().assets.dataOrNull() }) { it?.size == 1 }!!.map { it.networkTicker })

        model.onIntent(BcPayBuySelectAssetIntent.AssetSelected(assets.first { it.networkTicker == "BTC" }))
        val chosen = readUntil({ withTimeoutOrNull(50) { model.navigationEventFlow.first() } }) { it != null }
            as BcPayBuySelectAssetNavigationEvent.AccountChosen
        assertEquals("BTC.0", chosen.account.id)
        assertEquals(listOf(PaymentMethodType.PAYMENT_CARD, PaymentMethodType.GOOGLE_PAY), chosen.eligiblePaymentMethodTypes)
    }
}
