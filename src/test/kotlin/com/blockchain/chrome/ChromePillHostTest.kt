package com.blockchain.chrome

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** A pill a screen posts to ChromePill, drawn by the host's ChromePillHost. */
@RunWith(AndroidJUnit4::class)
class ChromePillHostTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a pill posted to ChromePill shows for a few seconds`() {
        compose.setContent { AppTheme { ChromePillHost() } }
        compose.waitForIdle()

        CoroutineScope(Dispatchers.Main).launch {
            ChromePill.show(PillAlert(TextValue.StringValue("Copied"), Icons.Filled.Check, PillAlertType.Success))
        }
        compose.waitForIdle()
        compose.onNodeWithText("Copied").assertIsDisplayed()

        compose.mainClock.advanceTimeBy(3_500)
        compose.onNodeWithText("Copied").assertDoesNotExist()
    }
}
