package com.blockchain.home.juneai

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * June's answer rendered as markdown, from the June pill: the stand-in's `get_balances` answer
 * holds a heading, bold text, a list, a table and a code block.
 */
@RunWith(AndroidJUnit4::class)
class JuneMarkdownTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    /** The send button, labelled for the harness by its click. */
    private val send = SemanticsMatcher("send") { it.config.getOrNull(SemanticsActions.OnClick)?.label == "JUNE_ASK_QUESTION_MAIN" }

    // The answer streams word by word and each word renders the markdown again: a loaded machine takes a while.
    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `an answer's markdown shows rendered, its code block highlighted`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("June") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("June") and hasClickAction()).performClick()
        // the model's sample prompt shows it chosen: a question sent before that is not sent at all
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Prices")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("What are my balances?")
        compose.onNode(send).performClick()

        // the heading, the list items and the table's cells (padded with a space) stand as text of their own
        waitForText("Value (USD)", substring = true)
        waitForText("Trading balances")
        waitForText("BTC")
        waitForText("You hold", substring = true)
        for (markup in listOf("**", "## ", "| ---", "- BTC", "```")) {
            assertTrue(markup, compose.onAllNodes(hasText(markup, substring = true)).fetchSemanticsNodes().isEmpty())
        }
        // the code block's text, coloured by the highlighter once it has run
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasText("const balances", substring = true)).fetchSemanticsNodes().any { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.spanStyles.isNotEmpty() }
            }
        }
    }

    companion object {
        private const val TOKEN = "june-markdown-session"
    }
}
