package com.blockchain.componentlib.basic

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Text written in markdown, shown with its markup removed: headings, emphasis and links read as plain
 * text (June's answers and the coin view's analysis render theirs with JuneMarkdownText).
 */
@Composable
fun MarkdownText(
    text: String,
    modifier: Modifier = Modifier,
    typographies: ComposeTypographies,
    textColor: Color,
    textGravity: ComposeGravities,
    selectable: Boolean,
) {
    val plain = text
        .replace(Regex("""\[([^\]]*)]\([^)]*\)"""), "$1")
        .replace(Regex("""(?m)^#+\s*"""), "")
        .replace(Regex("""[*_`]"""), "")
    val content = @Composable {
        Text(
            text = plain,
            modifier = modifier,
            style = typographies.toComposeTypography(),
            color = textColor,
            textAlign = textGravity.toTextAlignment(),
        )
    }
    if (selectable) SelectionContainer { content() } else content()
}
