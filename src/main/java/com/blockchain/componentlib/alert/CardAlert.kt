package com.blockchain.componentlib.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.basic.CloseIcon
import com.blockchain.componentlib.theme.AppTheme

/** What a card alert tells of; it sets the colour of the title. */
enum class AlertType {
    Default, Success, Warning, Error
}

@Composable
private fun AlertType.titleColor(): Color = when (this) {
    AlertType.Default -> AppTheme.colors.title
    AlertType.Success -> AppTheme.colors.success
    AlertType.Warning -> AppTheme.colors.warning
    AlertType.Error -> AppTheme.colors.error
}

/** A card with a title and a message; a dismissable one hides itself when its close button is pressed. */
@Composable
fun CardAlert(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    alertType: AlertType = AlertType.Default,
    isDismissable: Boolean = true,
    onClose: () -> Unit = {}
) {
    var shown by remember { mutableStateOf(true) }
    if (!shown) return
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)
        ) {
            if (title.isNotEmpty()) {
                Text(text = title, style = AppTheme.typography.paragraph2, color = alertType.titleColor())
            }
            if (subtitle.isNotEmpty()) {
                Text(text = subtitle, style = AppTheme.typography.paragraph1, color = AppTheme.colors.title)
            }
        }
        if (isDismissable) {
            CloseIcon(onClick = {
                shown = false
                onClose()
            })
        }
    }
}

/** A card alert for a failure: the title in the error colour over its description. */
@Composable
fun CardAlertError(
    title: String,
    modifier: Modifier = Modifier,
    description: String = ""
) {
    CardAlert(
        title = title,
        subtitle = description,
        alertType = AlertType.Error,
        isDismissable = false,
        modifier = modifier
    )
}
