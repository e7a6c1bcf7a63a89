package com.blockchain.componentlib.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ArrowLeft
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The same as [KeyboardButton.updateValue], for callers that pass the key as an argument. */
fun updateValue(button: KeyboardButton, input: String): String = button.updateValue(input)

/** A 4x3 keypad of digits, the locale's decimal separator and backspace. */
@Composable
fun NumericKeyboard(
    modifier: Modifier = Modifier,
    onClick: (KeyboardButton) -> Unit
) {
    val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
    val rows = listOf(
        listOf("1", "2", "3"),
        listOf("4", "5", "6"),
        listOf("7", "8", "9")
    ).map { row -> row.map { KeyboardButton.Value(it) } } +
        listOf(listOf(KeyboardButton.Separator, KeyboardButton.Value("0"), KeyboardButton.Backspace))

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        rows.forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { button ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp)
                            .clickable { onClick(button) }
                            .testTag(
                                when (button) {
                                    is KeyboardButton.Value -> "KeyboardButton_${button.value}"
                                    KeyboardButton.Separator -> "KeyboardButton_Separator"
                                    KeyboardButton.Backspace -> "KeyboardButton_Backspace"
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        when (button) {
                            is KeyboardButton.Value -> KeyText(button.value)
                            KeyboardButton.Separator -> KeyText(separator)
                            KeyboardButton.Backspace -> Image(imageResource = Icons.ArrowLeft.withTint(AppTheme.colors.title))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun KeyText(text: String) {
    Text(text = text, style = AppTheme.typography.title2, color = AppTheme.colors.title)
}
