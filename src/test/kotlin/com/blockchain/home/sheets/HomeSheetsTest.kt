package com.blockchain.home.sheets

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.dataOrNull
import com.blockchain.domain.vipwhales.VipWhalesModalService
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.home.handhold.HandholdTaskState
import com.blockchain.home.presentation.accouncement.featured.FeaturedAnnouncementIntent
import com.blockchain.home.presentation.accouncement.featured.FeaturedAnnouncementScreen
import com.blockchain.home.presentation.accouncement.featured.FeaturedAnnouncementViewModel
import com.blockchain.home.presentation.cashcryptooptions.composable.CashCryptoOptionsSheet
import com.blockchain.home.presentation.depositbackupguard.DepositBackupGuardIntent
import com.blockchain.home.presentation.depositbackupguard.DepositBackupGuardNavEvent
import com.blockchain.home.presentation.depositbackupguard.DepositBackupGuardViewModel
import com.blockchain.home.presentation.fundssweep.ImportedFundsSweep
import com.blockchain.home.presentation.fundssweep.SweepAddressesViewModel
import com.blockchain.home.presentation.handhold.HandholdIntent
import com.blockchain.home.presentation.handhold.HandholdViewModel
import com.blockchain.home.presentation.vipwhales.VipWhalesPrompt
import com.blockchain.koin.payloadScope
import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.AnnouncementsArea
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.VipArea
import piuk.blockchain.android.backend.WalletArea
import piuk.blockchain.android.backend.signInSeededUser

/** The home's sheets through the Application's Koin graph and the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class HomeSheetsTest : BackendStandInTest() {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the VIP prompt is offered to a whale until answered, and an answer from someone else is refused`() {
        backend.signInSeededUser("vip")
        val service = payloadScope.get<VipWhalesModalService>()
        assertTrue(runBlocking { service.shouldPrompt() })

        var dismissed = false
        compose.setContent { AppTheme { VipWhalesPrompt(onDismiss = { dismissed = true }) } }
        compose.onNodeWithText("I'm interested").performClick()
        readUntil({ dismissed }) { it }
        assertEquals(listOf("DISPLAYED", "ACCEPTED"), backend.area<VipArea>().responses["ada@example.com"])
        assertFalse(runBlocking { service.shouldPrompt() })

        val grace = backend.area<WalletArea>().allWallets().single { it.email == "grace@example.com" }
        KoinPlatform.getKoin().get<com.blockchain.preferences.AuthPrefs>().apply {
            walletGuid = grace.guid
            sharedKey = grace.sharedKey
        }
        runBlocking { service.reject() }
        assertEquals(null, backend.area<VipArea>().responses["grace@example.com"])
    }

    @Test
    fun `a deposit goes ahead from a locked DeFi wallet and asks for the phrase's backup from an unlocked one`() {
        // Signed in to the backend only, as a Google sign-in leaves it: no wallet is open yet.
        backend.state.sessions["backup-guard"] = backend.state.user
        KoinPlatform.getKoin().get<NabuSessionTokenStore>().store(
            NabuSessionTokenResponse("s", "u", "backup-guard", true, "2099-01-01T00:00:00Z", "2024-01-01T00:00:00Z")
        )
        val guard = payloadScope.get<DepositBackupGuardViewModel>()
        guard.onIntent(DepositBackupGuardIntent.DepositClicked)
        assertEquals(DepositBackupGuardNavEvent.ProceedToDeposit, readUntil({ guard.navigationEventFlow.first() }) { true })

        val defi = KoinPlatform.getKoin().get<DefiWalletService>()
        runBlocking {
            val grace = (defi.getWallets() as Outcome.Success).value.single { it.last4PhoneNumber == "0123" }
            defi.triggerSms2FA(grace.guidHmac)
            val code = backend.area<WalletArea>().outbox.last { it.to == "+447700900123" }.text
            assertTrue(defi.unlockAndStoreWallet(grace.guidHmac, code, "Grace-Hopper-1906", "2468") is Outcome.Success)
        }
        guard.onIntent(DepositBackupGuardIntent.DepositClicked)
        assertEquals(DepositBackupGuardNavEvent.ShowBackupPrompt, readUntil({ guard.navigationEventFlow.first() }) { true })
    }

    @Test
    fun `the featured announcement is shown, seen and consumed, and is not served again`() {
        backend.signInSeededUser("featured")
        var dismissed = false
        compose.setContent { AppTheme { FeaturedAnnouncementScreen(onDismissed = { dismissed = true }) } }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Earn on your crypto").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Take me there").performClick()
        val events = backend.area<AnnouncementsArea>().events
        readUntil({ events.values.flatMap { it["earn-launch"].orEmpty() } }) { it.containsAll(listOf("SEEN", "CLICKED")) }
        readUntil({ dismissed }) { it }

        val model = payloadScope.get<FeaturedAnnouncementViewModel>()
        model.onIntent(FeaturedAnnouncementIntent.LoadFeaturedAnnouncements)
        readUntil({ model.viewState.first() }) { it.featuredAnnouncement != null }
        model.onIntent(FeaturedAnnouncementIntent.ConsumeFeaturedAnnouncement)
        readUntil({ events.values.flatMap { it["earn-launch"].orEmpty() } }) { "CONSUMED" in it }
        model.onIntent(FeaturedAnnouncementIntent.LoadFeaturedAnnouncements)
        readUntil({ model.viewState.first() }) { it.featuredAnnouncement == null }
    }

    @Test
    fun `sweeping the imported addresses moves what they hold into the wallet's account`() {
        backend.signInSeededUser("sweep")
        var closed = false
        compose.setContent { AppTheme { ImportedFundsSweep(onBackNavigation = { closed = true }) } }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Paper wallet").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Sweep all funds").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Success").fetchSemanticsNodes().isNotEmpty() }
        // the empty address is left alone; the funds are in the wallet's account
        val btc = Holdings.of(backend.state).of("ada@example.com").defi.single { it.ticker == "BTC" && it.index == 0 }
        assertEquals(25_250_000L, btc.amount.toLong())
        compose.onNodeWithText("OK").performClick()
        assertTrue(closed)

        val legacy = payloadScope.get<SweepAddressesViewModel> { parametersOf("SOL_LEGACY") }
        assertEquals(false, readUntil({ legacy.viewState.first() }) { it.canSweep != null }.canSweep)
    }

    @Test
    fun `the handhold tasks follow the user's state, and a newcomer's buy waits for the identity check`() {
        backend.signInSeededUser("handhold")
        val ada = payloadScope.get<HandholdViewModel>()
        ada.onIntent(HandholdIntent.LoadData)
        val done = readUntil({ ada.viewState.first() }) { it.initialSyncComplete }
        assertEquals(listOf(HandholdTaskState.COMPLETED, HandholdTaskState.COMPLETED, HandholdTaskState.COMPLETED), done.pendingTasks.dataOrNull()!!.map { it.state })
        assertFalse(done.showHandholdTasks)

        backend.state.sessions["handhold"] = buildJsonObject {
            put("id", JsonPrimitive("newcomer"))
            put("email", JsonPrimitive("newcomer@example.com"))
        }
        val newcomer = payloadScope.get<HandholdViewModel>()
        newcomer.onIntent(HandholdIntent.LoadData)
        // the state kept from before shows until the newcomer's own tasks are in
        val todo = readUntil({ newcomer.viewState.first() }) { it.showHandholdTasks }
        assertEquals(
            listOf(HandholdTaskState.COMPLETED, HandholdTaskState.IDLE, HandholdTaskState.DISABLED),
            todo.pendingTasks.dataOrNull()!!.map { it.state }
        )
    }

    @Test
    fun `the cash and crypto options each run their own action`() {
        val picked = mutableListOf<String>()
        compose.setContent {
            AppTheme {
                CashCryptoOptionsSheet(title = "Deposit", onCashClick = { picked += "cash" }, onCryptoClick = { picked += "crypto" }, onClose = {})
            }
        }
        compose.onNodeWithText("Deposit").assertExists()
        compose.onNodeWithTag("CRYPTO_OPTION").performClick()
        compose.onNodeWithTag("CASH_OPTION").performClick()
        assertEquals(listOf("crypto", "cash"), picked)
    }
}
