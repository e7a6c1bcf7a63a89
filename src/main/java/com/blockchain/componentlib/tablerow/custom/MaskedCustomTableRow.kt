package com.blockchain.componentlib.tablerow.custom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tag.Tag
import com.blockchain.componentlib.tag.TagType
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.theme.AppTheme
import androidx.compose.ui.text.TextStyle as ComposeTextStyle

/** How a part of a custom row is drawn. */
sealed interface ViewStyle {
    data class TextStyle(
        val style: ComposeTextStyle,
        val color: Color,
        val strikethrough: Boolean = false
    ) : ViewStyle
}

/** The decoration of a text part: struck through, or none. */
fun ViewStyle.TextStyle.textDecoration(): TextDecoration? = if (strikethrough) TextDecoration.LineThrough else null

/** A part of a custom row: a text, a tag, texts side by side, or a kind this version does not know (drawn as nothing). */
sealed interface ViewType {
    data class Text(val value: String, val style: ViewStyle.TextStyle) : ViewType
    data class Tag(val value: String, val style: TagType) : ViewType
    data class MultiText(val values: List<ViewType>) : ViewType
    object Unknown : ViewType
}

@Composable
private fun ViewType.Draw(isMasked: Boolean) {
    when (this) {
        is ViewType.Text -> {
            val textStyle = style.style.copy(textDecoration = style.textDecoration())
            if (isMasked) {
                MaskableText(text = value, style = textStyle, color = style.color)
            } else {
                Text(text = value, style = textStyle, color = style.color)
            }
        }
        is ViewType.Tag -> Tag(TagViewState(value, style))
        is ViewType.MultiText -> Row { values.forEach { it.Draw(isMasked) } }
        ViewType.Unknown -> Unit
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
