package com.blockchain.flowsapi

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.kyc.model.KycAddressDto
import com.blockchain.api.services.KycApiService
import com.blockchain.data.FreshnessStrategy
import com.blockchain.flowsapi.domain.FlowsSlug
import com.blockchain.flowsapi.domain.KycFlowService
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitIntent
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitNavigation
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitViewModel
import com.blockchain.kycproviders.domain.TaxbitSdkStatus
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInAs

/**
 * The tax-form step through the Application's Koin graph and the backend stand-in: asked of a user
 * whose address calls for tax forms, asked again after the page reports an error, and left once the
 * page reports the form sent.
 */
@RunWith(AndroidJUnit4::class)
class TaxbitStepTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a US resident files the tax form before the phone step, and a failed form is asked for again`() = runBlocking {
        val koin = KoinPlatform.getKoin()
        backend.signInAs(TOKEN, JsonObject(backend.state.user + ("id" to JsonPrimitive("tax-resident"))))
        val kyc = koin.get<KycApiService>()
        val flows = payloadScope.get<KycFlowService>()
        kyc.verifyEmail("tax@example.com")
        kyc.saveAddress(KycAddressDto("1 Main St", null, "Boston", "02110", "MA", "US"))
        val step = (flows.getNextDestination(FreshnessStrategy.Fresh) as Outcome.Success).value as FlowsSlug.TaxbitTaxDoc
        assertEquals("W-9", step.taxbitDoc?.questionnaire)

        val model = payloadScope.get<TaxbitViewModel>()
        val next = CoroutineScope(Dispatchers.IO).async { model.navigationEventFlow.first() }
        model.onIntent(TaxbitIntent.SendStatus(TaxbitSdkStatus.Error))
        readUntil({ flows.getNextDestination(FreshnessStrategy.Fresh) }) { next.isCompleted }
        assertEquals(TaxbitNavigation.NavigateToNext, runBlocking { next.await() })
        assertEquals(true, (flows.getNextDestination(FreshnessStrategy.Fresh) as Outcome.Success).value is FlowsSlug.TaxbitTaxDoc)

        model.onIntent(TaxbitIntent.SendStatus(TaxbitSdkStatus.Success))
        val after = readUntil({ flows.getNextDestination(FreshnessStrategy.Fresh) }) {
            (it as? Outcome.Success)?.value !is FlowsSlug.TaxbitTaxDoc
        }
        assertEquals(Outcome.Success(FlowsSlug.ProvePhoneEntryScreen(emptyList())), after)
    }

    companion object {
        private const val TOKEN = "taxbit-step-test-session"
    }
}
