package com.blockchain.travelrule

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material.navigation.rememberBottomSheetNavigator
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.travelrule.presentation.navigation.ARG_TRANSACTION_ID
import com.blockchain.travelrule.presentation.navigation.TravelRuleDestination
import com.blockchain.travelrule.presentation.navigation.travelRuleGraph
import org.junit.Rule
import org.robolectric.annotation.Config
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

/** The travel-rule sender steps through their graph, the app's Koin graph and the backend stand-in. */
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

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun field(text: String) = compose.onNode(hasSetTextAction() and hasText(text))

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `the sender's steps from the subject to the submission, through the travel rule's graph`() {
        lateinit var navController: NavHostController
        compose.setContent {
            AppTheme {
                val sheets = rememberBottomSheetNavigator()
                navController = rememberNavController(sheets)
                val backNavigation = rememberBackNavigation(navController)
                CompositionLocalProvider(localNavControllerProvider provides navController) {
                    AppNavHost(modalBottomSheetNavigator = sheets, navController = navController, startDestination = Start) {
                        composable(Start) { Text("Activity") }
                        travelRuleGraph(this, navController, backNavigation)
                    }
                }
            }
        }
        compose.runOnUiThread {
            navController.navigateTo(TravelRuleDestination.SenderSubjectInfo, listOf(NavArgument(ARG_TRANSACTION_ID, "act-2")))
        }
        waitForText("Who sent the funds?")
        compose.onNodeWithText("Select").performClick()
        waitForText("Someone else")
        compose.onNodeWithText("Someone else").performClick()
        waitForText("Last name")

        // a last name is required: Next stays off and leads nowhere
        field("First name").performTextInput("Grace")
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Next").assertIsNotEnabled()
        field("Last name").performTextInput("Hopper")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Next") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Next").performClick()

        waitForText("Date and place of birth")
        compose.onAllNodesWithText("Residential address").onFirst().performClick()
        waitForText("Country")
        compose.onNodeWithText("Submit").assertIsNotEnabled()
        compose.onNodeWithText("Select").performClick()
        waitForText("United Kingdom")
        compose.onNodeWithText("United Kingdom").performClick()
        waitForText("Search for an address")
        compose.onNodeWithText("Search for an address").performClick()
        waitForText("Address line 1")
        field("Address line 1").performTextInput("1 Main St")
        field("City").performTextInput("London")
        field("Postcode").performTextInput("NW1 6XE")
        compose.onNodeWithText("Next").performClick()

        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Submit") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Submit").performClick()
        waitForText("The sender's details were sent")
        compose.onNodeWithText("Done").performClick()
        waitForText("Activity")

        val stored = backend.area<TravelRuleArea>().submissions.values.single().getValue("act-2")
        assertEquals("Hopper", stored.getValue("personName").jsonObject.getValue("lastName").jsonPrimitive.content)
        assertEquals("GB", stored.getValue("geographicAddress").jsonObject.getValue("country").jsonPrimitive.content)
        compose.runOnUiThread {
            assertEquals("act-2", navController.currentBackStackEntry?.savedStateHandle?.get<String>("travelRuleSubmittedTxId"))
        }
    }

    private object Start : ComposeNavigationDestination {
        override val route = "TRAVEL_RULE_TEST_START"
    }
}
