package com.blockchain.componentlib.basic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.R
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Question
import com.blockchain.componentlib.sheets.custom.MinimalInfoSheet
import com.blockchain.componentlib.theme.AppTheme

/**
 * Opens the info sheet of an [ExtraInfoText] with its title and description. A screen whose host
 * shows such sheets itself provides it; without one the text shows its own sheet.
 */
val localExtraInfoSheetHandler = compositionLocalOf<((title: String, description: String) -> Unit)?> { null }

/** A text with a question mark after it; a tap on it explains the text in a small sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExtraInfoText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTheme.typography.paragraph3,
    color: Color = AppTheme.colors.body,
    infoSheetData: InfoSheetData? = null
) {
    val handler = localExtraInfoSheetHandler.current
    var showSheet by remember { mutableStateOf(false) }
    Row(
        modifier = modifier.then(
            if (infoSheetData != null) {
                Modifier.clickable {
                    handler?.invoke(infoSheetData.title, infoSheetData.description) ?: run { showSheet = true }
                }
            } else {
                Modifier
            }
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, style = style, color = color)
        if (infoSheetData != null) {
            Image(
                modifier = Modifier
                    .padding(start = AppTheme.dimensions.smallestSpacing)
                    .size(14.dp),
                imageResource = Icons.Question.withTint(AppTheme.colors.muted)
            )
        }
    }
    if (showSheet && infoSheetData != null) {
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            containerColor = AppTheme.colors.background,
            dragHandle = null
        ) {
            MinimalInfoSheet(
                title = infoSheetData.title,
                description = infoSheetData.description,
                actionText = stringResource(R.string.common_got_it),
                onAction = { showSheet = false },
                onClose = { showSheet = false }
            )
        }
    }
}
