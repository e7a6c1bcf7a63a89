package com.blockchain.componentlib.tablerow.custom

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.theme.AppTheme
import androidx.compose.ui.text.TextStyle as ComposeTextStyle

/** How a part of a custom row is drawn. */
sealed interface ViewStyle {
    data class TextStyle(val textStyle: ComposeTextStyle, val textColor: Color) : ViewStyle
}

/** A part of a custom row. */
sealed interface ViewType {
    data class Text(val text: String, val style: ViewStyle.TextStyle) : ViewType
}

@Composable
private fun ViewType.Draw(isMasked: Boolean) {
    when (this) {
        is ViewType.Text -> if (isMasked) {
            MaskableText(text = text, style = style.textStyle, color = style.textColor)
        } else {
            Text(text = text, style = style.textStyle, color = style.textColor)
        }
    }
}

/** A row built of parts: the icon, the leading parts stacked at the start, the trailing ones at the end; masked parts hide while balances are hidden. */
@Composable
fun MaskedCustomTableRow(
    icon: StackedIcon,
    leadingComponents: List<ViewType>,
    trailingComponents: List<ViewType>,
    modifier: Modifier = Modifier,
    isMasked: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    TableRow(
        modifier = modifier,
        onClick = onClick,
        leadingContent = if (icon != StackedIcon.None) ({ CustomStackedIcon(icon = icon, size = 32.dp) }) else null,
        content = {
            Column(modifier = Modifier.weight(1f)) { leadingComponents.forEach { it.Draw(isMasked = false) } }
            Column(horizontalAlignment = Alignment.End) { trailingComponents.forEach { it.Draw(isMasked) } }
        }
    )
}
