// Stand-in for com.google.pay.button:compose-pay-button (not served by Maven Central): the Google
// Pay button drawn as a plain rounded button in the dark or light theme; a tap calls onClick.
package com.google.pay.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class ButtonTheme { Dark, Light }

enum class ButtonType(val label: String) { Buy("Buy with Google Pay"), Pay("Pay with Google Pay") }

@Composable
fun PayButton(
    onClick: () -> Unit,
    allowedPaymentMethods: String,
    modifier: Modifier = Modifier,
    theme: ButtonTheme = ButtonTheme.Dark,
    type: ButtonType = ButtonType.Buy,
    radius: Dp = 100.dp,
    enabled: Boolean = true
) {
    val dark = theme == ButtonTheme.Dark
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(radius),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (dark) Color.Black else Color.White,
            contentColor = if (dark) Color.White else Color.Black
        ),
        border = if (dark) null else BorderStroke(1.dp, Color(0xFF747775))
    ) {
        Text(type.label)
    }
}
