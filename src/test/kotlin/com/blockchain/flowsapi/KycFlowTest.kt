package com.blockchain.flowsapi

import android.app.Activity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.NabuApiException
import com.blockchain.api.kyc.model.SumsubRequestTokenDto
import com.blockchain.api.services.KycApiService
import com.blockchain.api.services.SumsubApiService
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.FreshnessStrategy
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardViewModel
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.flowsapi.domain.FlowsSlug
import com.blockchain.flowsapi.domain.KycFlowService
import com.blockchain.flowsapi.presentation.activity.FlowsKycActivity
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.prove.domain.ProveService
import com.blockchain.kycproviders.prove.domain.models.ProvePhoneAndChallengeData
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.KycArea

/** The KYC flow of the Application, against the backend stand-in over HTTP. */
@RunWith(AndroidJUnit4::class)
class KycFlowTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var backend: BackendStandIn
    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun startBackend() {
        backend = BackendStandIn().start()
        System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
        backend.close()
    }

    /** Lets the main looper, the compose clock and background work run until [done], as the start harness does. */
    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper()
            compose.waitForIdle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private fun waitFor(text: String) =
        settleUntil { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) {
        waitFor(text)
        // what was typed reaches the screen's state before the tap, as it would by the time a user taps
        val typed = System.currentTimeMillis() + 300
        settleUntil { System.currentTimeMillis() > typed }
        compose.onAllNodesWithText(text).onFirst().performClick()
    }

    private fun type(field: String, text: String) {
        val matcher = hasSetTextAction() and hasText(field, substring = true)
        settleUntil { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(matcher).onFirst().performTextInput(text)
    }

    @Test
    fun `the exit sheet keeps the user in the flow or ends it unverified`() {
        // The earlier steps are done through the app's services, so the flow opens on the document step.
        runBlocking { completeKycSteps(backend, "exit@example.com", "+15550000000", document = false) }
        val scenario = ActivityScenario.launchActivityForResult(FlowsKycActivity::class.java)
        click("Close")
        waitFor("Something went wrong")

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Continue verifying")
        waitFor("Try again")
        settleUntil { compose.onAllNodesWithText("Leave verification?").fetchSemanticsNodes().isEmpty() }

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Exit")
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val verified = runBlocking { payloadScope.get<KycService>().isKycCompleted(FreshnessStrategy.Fresh) }
        assertEquals(Outcome.Success(false), verified)
    }

    @Test
    fun `the next step follows the user's state, and a refused submission keeps it`() = runBlocking {
        val flows = payloadScope.get<KycFlowService>()
        val kyc = koin.get<KycApiService>()
        assertEquals(Outcome.Success(FlowsSlug.EmailVerification), flows.getNextDestination(FreshnessStrategy.Fresh))

        val refused = (kyc.verifyEmail("not-an-email") as Outcome.Failure).failure as NabuApiException
        assertEquals("not-an-email is not an email address.", refused.serverSideErrorInfo?.description)
        assertEquals(Outcome.Success(FlowsSlug.EmailVerification), flows.getNextDestination(FreshnessStrategy.Fresh))

        kyc.verifyEmail("rules@example.com")
        assertEquals(Outcome.Success(FlowsSlug.CollectAddress(null)), flows.getNextDestination(FreshnessStrategy.Fresh))

        kyc.saveAddress(com.blockchain.api.kyc.model.KycAddressDto("1 Main St", null, "London", "NW1", null, "GB"))
        val prove = koin.get<ProveService>()
        prove.sendSMS(ProvePhoneAndChallengeData("+15551112222", null))
        // Once the SMS is sent, the phone step waits for its code.
        assertEquals(
            Outcome.Success(FlowsSlug.ProveVerifyDeviceScreen("+15551112222", 30)),
            flows.getNextDestination(FreshnessStrategy.Fresh)
        )
        assertTrue(prove.verifySmsCode("999999x") is Outcome.Failure)
        assertEquals(Outcome.Success(false), flows.isKycCompleted(FreshnessStrategy.Fresh))
    }

    @Test
    fun `once verified, a user with no backend session is offered the products to explore`() {
        runBlocking {
            completeKycSteps(backend, "grace@example.com", "+15553330000")
            assertEquals(Outcome.Success(true), payloadScope.get<KycService>().isKycCompleted(FreshnessStrategy.Fresh))
        }
        val earn = payloadScope.get<EarnDashboardViewModel>()
        settleUntil { !earn.state.value.loading }
        assertEquals(listOf("BTC", "ETH", "USDC"), earn.state.value.exploreAssets.map { it.asset.assetId })
    }
}

/**
 * The user's KYC steps through the app's services: the email, the address, the phone with the code
 * the SMS carried and, with [document], the identity document sent to the vendor with its token, as
 * the vendor's SDK sends it.
 */
internal suspend fun completeKycSteps(backend: BackendStandIn, email: String, phone: String, document: Boolean = true) {
    val koin = KoinPlatform.getKoin()
    koin.get<KycApiService>().verifyEmail(email)
    koin.get<KycApiService>().saveAddress(com.blockchain.api.kyc.model.KycAddressDto("1 Main St", null, "London", "NW1", null, "GB"))
    val prove = koin.get<ProveService>()
    prove.sendSMS(ProvePhoneAndChallengeData(phone, null))
    prove.verifySmsCode(backend.area<KycArea>().lastCode(phone)!!)
    if (!document) return
    val token = (koin.get<SumsubApiService>().getSumsubToken(SumsubRequestTokenDto("IDENTITY_DOCUMENT")) as Outcome.Success).value.token
    OkHttpClient().newCall(
        Request.Builder().url(backend.rootUrl + "sumsub/applicants/documents").header("X-Access-Token", token)
            .post("""{"type":"PASSPORT"}""".toRequestBody("application/json".toMediaType())).build()
    ).execute().close()
}
