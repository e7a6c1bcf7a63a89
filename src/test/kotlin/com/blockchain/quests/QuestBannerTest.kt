package com.blockchain.quests

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/** The Trading home shows the current quest's banner; its Go opens the quest. */
@RunWith(AndroidJUnit4::class)
class QuestBannerTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `the quest banner on the Trading home opens the quest`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        // The banner sits below the assets: the list composes it once scrolled to, after it loads.
        compose.waitUntil(20_000) {
            runCatching { compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD").performScrollToNode(hasText("Trade to win")) }.isSuccess
        }
        compose.onNode(hasText("Go") and hasClickAction()).performClick()
        waitForText("Win a share of \$10K")
    }

    companion object {
        private const val TOKEN = "quest-banner-test-session"
    }
}
