package com.blockchain.componentlib.basic

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import com.blockchain.home.presentation.juneai.markdown.markdownTypography
import com.blockchain.home.presentation.juneai.markdown.markdowncolors
import com.mikepenz.markdown.compose.Markdown

/**
 * Text written in markdown, rendered (headings, emphasis, lists and links) in the given style, color
 * and alignment.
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
    val style = typographies.toComposeTypography().copy(textAlign = textGravity.toTextAlignment())
    val content = @Composable {
        Markdown(
            content = text,
            colors = markdowncolors(textColor),
            typography = markdownTypography(style, style.toSpanStyle().copy(textDecoration = TextDecoration.Underline)),
            modifier = modifier,
        )
    }
    if (selectable) SelectionContainer { content() } else content()
}
