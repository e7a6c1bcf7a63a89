package com.blockchain.componentlib

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.wealth.terms.WealthTerms
import com.blockchain.home.wealth.WealthLegal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** An experience's terms, which MarkdownText shows, render their markdown. */
@RunWith(AndroidJUnit4::class)
class MarkdownTextTest {

    @After
    fun tearDown() = stopKoin()

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun `terms written in markdown show their heading apart and their bold text bold`() {
        compose.setContent {
            AppTheme {
                WealthTerms(WealthLegal("Opt in", "## Your terms\n\nYou **agree** to them."), hasOptedIn = false, onOptIn = {}, onBack = {})
            }
        }
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("You agree to them.")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Your terms")).assertExists()
        val paragraph = compose.onNode(hasText("You agree to them.")).fetchSemanticsNode().config[SemanticsProperties.Text].single()
        val bold = paragraph.spanStyles.single { it.item.fontWeight == FontWeight.Bold }
        assertEquals("agree", paragraph.text.substring(bold.start, bold.end))
    }
}
