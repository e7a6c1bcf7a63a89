package com.blockchain.settings.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme

/**
 * The content of the settings graph's sheets: a title, a description, the main action and, when
 * given, a second one.
 */
@Composable
fun SettingsSheet(
    title: String,
    description: String,
    primaryText: String,
    onPrimary: () -> Unit,
    primaryState: ButtonState = ButtonState.Enabled,
    secondaryText: String? = null,
    onSecondary: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        Text(text = title, style = AppTheme.typography.title3, color = AppTheme.colors.title)
        Text(text = description, style = AppTheme.typography.body1, color = AppTheme.colors.body)
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = primaryText, state = primaryState, onClick = onPrimary)
        secondaryText?.let {
            MinimalSecondaryButton(modifier = Modifier.fillMaxWidth(), text = it, onClick = onSecondary)
        }
    }
}
