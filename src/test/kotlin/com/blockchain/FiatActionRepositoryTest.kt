package com.blockchain

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.firstOutcome
import com.blockchain.fiataction.FiatActionEvent
import com.blockchain.fiataction.FiatActionFlow
import com.blockchain.fiataction.FiatActionService
import com.blockchain.koin.payloadScope
import com.blockchain.nabu.BlockedReason
import com.blockchain.nabu.Feature
import com.blockchain.nabu.FeatureAccess
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.Outcome
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.ProductsArea
import piuk.blockchain.android.backend.signInAs

/**
 * The user's feature access as the backend stand-in's products tell it, through the Application's
 * Koin graph, and the fiat deposit that a sanctions block stops.
 */
@RunWith(AndroidJUnit4::class)
class FiatActionRepositoryTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()
    private val access get() = koin.get<UserFeaturePermissionService>()
    private val usd = FiatCurrency.fromCurrencyCode("USD")
    private val ada get() = backend.state.user.getValue("id").jsonPrimitive.content

    private fun signIn(user: JsonObject) {
        backend.signInAs(TOKEN, user)
    }

    @After
    fun tearDown() {
        backend.area<ProductsArea>().sanctionedUsers.clear()
        stopKoin()
    }

    @Test
    fun `a verified user has the products offered, an unverified one is held at the KYC tier, and one not offered is blocked`() = runBlocking {
        signIn(backend.state.user)
        assertEquals(Outcome.Success(FeatureAccess.Granted), access.getAccessForFeature(Feature.DepositFiat).firstOutcome())
        assertEquals(Outcome.Success(true), access.isEligibleFor(Feature.Perps).firstOutcome())
        assertEquals(
            Outcome.Success(FeatureAccess.Blocked(BlockedReason.NotEligible)),
            access.getAccessForFeature(Feature.ExternalCustodialAccounts).firstOutcome(),
        )
        assertEquals(false, access.isDefiOnly())

        signIn(JsonObject(backend.state.user + ("id" to JsonPrimitive("unverified-user"))))
        val buy = (access.getAccessForFeature(Feature.Buy).firstOutcome() as Outcome.Success).value
        assertTrue(buy.isBlockedDueToKyc())
        assertEquals(Outcome.Success(true), access.isEligibleFor(Feature.CustodialAccounts).firstOutcome())
    }

    private suspend fun deposit(paymentMethodId: String?): FiatActionEvent = coroutineScope {
        val event = async(start = CoroutineStart.UNDISPATCHED) { payloadScope.get<FiatActionFlow>().events.first() }
        payloadScope.get<FiatActionService>().deposit(usd, paymentMethodId)
        withTimeout(20_000) { event.await() }
    }

    @Test
    fun `a fiat deposit goes on with the only linked method`() = runBlocking {
        signIn(backend.state.user)
        payloadScope.get<LinkedPaymentMethodsService>().removeBank("bank-first-5678")
        assertEquals(FiatActionEvent.Deposit(usd, "GOOGLE_PAY"), deposit("not-linked"))
    }

    @Test
    fun `a sanctioned user's fiat deposit is blocked with the backend's reason`() = runBlocking {
        signIn(backend.state.user)
        backend.area<ProductsArea>().sanctionedUsers += ada
        assertTrue(access.isDefiOnly())

        val blocked = deposit(null) as FiatActionEvent.BlockedForSanctions
        assertEquals("Because of sanctions this product is not available to you.", blocked.reason.message)
    }

    companion object {
        private const val TOKEN = "feature-access-test-session"
    }
}
