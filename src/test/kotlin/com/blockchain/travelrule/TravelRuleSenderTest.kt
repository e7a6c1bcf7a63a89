package com.blockchain.travelrule

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.travelrule.domain.TravelRuleService
import com.blockchain.travelrule.domain.models.OriginatorTravelRuleInfo
import com.blockchain.travelrule.domain.models.TravelRulePersonName
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetails
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo
import com.blockchain.travelrule.presentation.senderinfo.submissionstatus.TravelRuleSenderSubmissionStatusIntent
import com.blockchain.travelrule.presentation.senderinfo.submissionstatus.TravelRuleSenderSubmissionStatusViewModel
import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.koin.payloadScope
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfoIntent
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfoViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.TravelRuleArea
import piuk.blockchain.android.backend.signInSeededUser

/** The travel-rule sender form through the app's Koin graph and the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class TravelRuleSenderTest {

    private lateinit var backend: BackendStandIn
    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun setUp() {
        backend = BackendStandIn().start()
        System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        stopKoin()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(BlockchainApplication.appModules)
        }
        backend.signInSeededUser("travel-token")
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
        backend.close()
    }

    private fun <T> awaitData(read: () -> DataResource<T>): DataResource<T> {
        val deadline = System.currentTimeMillis() + 20_000
        while (read() is DataResource.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return read()
    }

    @Test
    fun `submitting the sender's details for someone else stores them on the transaction`() {
        val model = TravelRuleSenderSubmissionStatusViewModel(
            txId = "tx-1",
            senderSubjectInfo = TravelRuleSenderSubjectInfo.SomeoneElse(TravelRulePersonName("Grace", "Hopper")),
            travelRuleDetails = TravelRuleSenderDetails.Address(
                OriginatorTravelRuleInfo.GeographicAddress(line1 = "1 Main St", city = "Arlington", countryCode = "US", postcode = "22201")
            ),
            travelRuleService = koin.get<TravelRuleService>()
        )
        model.onIntent(TravelRuleSenderSubmissionStatusIntent.Submit)

        assert(awaitData { model.viewState.value.submission } is DataResource.Data)
        val stored = backend.area<TravelRuleArea>().submissions.values.single().getValue("tx-1")
        assertEquals("Grace", stored.getValue("personName").jsonObject.getValue("firstName").jsonPrimitive.content)
    }

    @Test
    fun `an empty last name for someone else keeps Next disabled and Next does nothing`() {
        val model = TravelRuleSenderSubjectInfoViewModel(payloadScope.get<CustodialActivityService>())
        model.onIntent(TravelRuleSenderSubjectInfoIntent.SelectSubjectType(TravelRuleSubjectType.SOMEONE_ELSE))
        model.onIntent(TravelRuleSenderSubjectInfoIntent.FirstNameInputChanged("Grace"))
        model.onIntent(TravelRuleSenderSubjectInfoIntent.LastNameInputChanged(" "))
        model.onIntent(TravelRuleSenderSubjectInfoIntent.NextClicked)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(model.viewState.value.nextEnabled)
        assertNull(runBlocking { withTimeoutOrNull(200) { model.navigationEventFlow.first() } })

        model.onIntent(TravelRuleSenderSubjectInfoIntent.LastNameInputChanged("Hopper"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(model.viewState.value.nextEnabled)
    }
}
