package com.blockchain.travelrule

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.koin.payloadScope
import com.blockchain.travelrule.domain.models.BeneficiaryTravelRuleInfo
import com.blockchain.travelrule.domain.models.TravelRulePersonName
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.TravelRuleWalletDestination
import com.blockchain.travelrule.presentation.recipientinfo.TravelRuleRecipientInfoIntent
import com.blockchain.travelrule.presentation.recipientinfo.TravelRuleRecipientInfoNavigation
import com.blockchain.travelrule.presentation.recipientinfo.TravelRuleRecipientInfoViewModel
import com.blockchain.travelrule.presentation.recipientinfo.fragment.TravelRuleRecipientInfoFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.signInSeededUser

/** The travel rule's recipient sheet and its wallet-destination sheet, through the app's Koin graph and the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class TravelRuleRecipientTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var backend: BackendStandIn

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

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `someone else at a searched provider is handed back, Next off until the destination is chosen`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TravelRuleRecipientInfoFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var result: BeneficiaryTravelRuleInfo? = null
        fragment.setResultListener { result = it }

        waitForText("Who are you sending to?")
        compose.onAllNodesWithText("Select").onFirst().performClick()
        waitForText("Someone else")
        compose.onNodeWithText("Someone else").performClick()
        waitForText("Last name")
        compose.onNode(hasSetTextAction() and hasText("First name")).performTextInput("Grace")
        compose.onNode(hasSetTextAction() and hasText("Last name")).performTextInput("Hopper")
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Next").assertIsNotEnabled()

        compose.onAllNodesWithText("Select").onLast().performClick()
        waitForText("Harbor Custody")
        compose.onNode(hasSetTextAction() and hasText("Search")).performTextInput("north")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Harbor Custody").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Northwind Exchange").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Next") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Next").performClick()

        compose.waitUntil(5_000) { result != null }
        assertEquals(
            BeneficiaryTravelRuleInfo.Person(TravelRulePersonName("Grace", "Hopper"), isSelf = false, vaspId = "vasp-northwind"),
            result
        )
    }

    @Test
    fun `the user as recipient of a wallet held elsewhere is named from the backend's profile`() {
        val model = payloadScope.get<TravelRuleRecipientInfoViewModel>()
        model.onIntent(TravelRuleRecipientInfoIntent.SubjectTypeUpdated(TravelRuleSubjectType.MYSELF))
        model.onIntent(TravelRuleRecipientInfoIntent.WalletDestinationSelected(TravelRuleWalletDestination.Other))
        val deadline = System.currentTimeMillis() + 20_000
        while (!model.viewState.value.nextEnabled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        model.onIntent(TravelRuleRecipientInfoIntent.NextClicked)
        shadowOf(Looper.getMainLooper()).idle()

        val result = runBlocking { withTimeoutOrNull(5_000) { model.navigationEventFlow.first() } }
        assertEquals(
            TravelRuleRecipientInfoNavigation.Result(
                BeneficiaryTravelRuleInfo.Person(TravelRulePersonName("Ada", "Lovelace"), isSelf = true, vaspId = null)
            ),
            result
        )
    }
}
