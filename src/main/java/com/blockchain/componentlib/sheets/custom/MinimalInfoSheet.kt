package com.blockchain.componentlib.sheets.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.CloseIcon
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.sheets.SheetNub
import com.blockchain.componentlib.theme.AppTheme

/** A small sheet that explains one thing: an optional icon, a title, a text and one action. */
@Composable
fun MinimalInfoSheet(
    title: String,
    description: String,
    actionText: String,
    onAction: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageResource? = null,
    actionTestTag: String? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .padding(bottom = AppTheme.dimensions.standardSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            SheetNub(
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = AppTheme.dimensions.tinySpacing)
            )
            CloseIcon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = AppTheme.dimensions.smallSpacing),
                onClick = onClose
            )
        }
        icon?.let { Image(imageResource = it, modifier = Modifier.size(56.dp)) }
        Text(
            text = title,
            style = AppTheme.typography.title3,
            color = AppTheme.colors.title,
            textAlign = TextAlign.Center
        )
        Text(
            text = description,
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body,
            textAlign = TextAlign.Center
        )
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = actionText,
            onClick = onAction,
            testTag = actionTestTag
        )
    }
}
