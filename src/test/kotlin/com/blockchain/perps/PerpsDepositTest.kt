package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.transaction.Availability
import com.blockchain.perps.domain.transaction.DepositMethod
import com.blockchain.perps.presentation.viewmodel.DepositFundsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.koin.perpsTradingDeposit
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.deposit.DepositService
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
import org.koin.mp.KoinPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** The perps deposit picker and its QR deposit through the app's Koin graph and the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class PerpsDepositTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser("perps-deposit-token")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the picker lists the deposit methods the user has, the usable ones first`() {
        val model = payloadScope.get<DepositFundsViewModel>()
        val methods = (readUntil({ model.viewState.first() }) { it.depositMethods is DataResource.Data }.depositMethods as DataResource.Data).data
        assertEquals(Availability.Available, methods.first { it.method == DepositMethod.QR }.availability)
        assertTrue(methods.none { it.availability == Availability.Unavailable })
        assertEquals(methods.sortedBy { if (it.availability == Availability.Available) 0 else 1 }, methods)
    }

    @Test
    fun `a QR deposit lists the provider's deposit assets and gives the address of the one chosen`() {
        val assets = payloadScope.get<AssetsViewModel>(perpsTradingDeposit)
        assets.onIntent(AssetsIntent.LoadAccounts)
        val listed = readUntil({ assets.viewState.first() }) { it.assets is DataResource.Data }.assets.dataOrNull()!!
            .filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>().flatMap { it.items }.map { it.asset.currency.networkTicker }
        assertEquals(setOf("BTC", "ETH"), listed.toSet())

        val eth = KoinPlatform.getKoin().get<AssetCatalogue>().fromNetworkTicker("ETH")!!
        val deposit = runBlocking { payloadScope.get<DepositService>().depositAddress(eth) }.getOrNull()!!
        assertTrue(deposit.address.startsWith("0x"))
        assertEquals(0, BigDecimal("0.0004").compareTo(deposit.fees.toBigDecimal()))
    }

    @Test
    fun `an asset the provider takes no deposits of gets no address`() {
        val doge = KoinPlatform.getKoin().get<AssetCatalogue>().fromNetworkTicker("DOGE")!!
        assertTrue(runBlocking { payloadScope.get<DepositService>().depositAddress(doge) } is Outcome.Failure)
    }
}
