package com.blockchain.composable

import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.domain.paymentmethods.model.CardType
import com.blockchain.paymentmethods.card.icon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** A payment method row shows its method and terms, and a disabled method takes no taps. */
@RunWith(AndroidJUnit4::class)
class PaymentMethodTableRowTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = stopKoin()

    private fun row(enabled: Boolean) = PaymentMethodTableRowStyle.Detailed(
        icon = StackedIcon.SingleIcon(ImageResource.Local(CardType.VISA.icon())),
        shape = RectangleShape,
        name = "Visa",
        detail = "•••• 4242",
        amount = TextValue.StringValue("Up to $5,000"),
        settlement = PaymentMethodSettlementUi.Instant,
        feeLevel = PaymentMethodFeeLevel.High,
        isRecommended = true,
        enabled = enabled,
    )

    @Test
    fun `an enabled row shows the method, its limit and terms, and takes a tap`() {
        var taps = 0
        compose.setContent { AppTheme { PaymentMethodTableRow(style = row(enabled = true), onClick = { taps++ }) } }
        listOf("Visa", "•••• 4242", "Up to $5,000", "Recommended", "Instant", "Higher fees").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        compose.onNodeWithText("Visa").performClick()
        assertEquals(1, taps)
    }

    @Test
    fun `a disabled row takes no tap`() {
        var taps = 0
        compose.setContent { AppTheme { PaymentMethodTableRow(style = row(enabled = false), onClick = { taps++ }) } }
        compose.onNodeWithText("Visa").performClick()
        assertEquals(0, taps)
    }
}
