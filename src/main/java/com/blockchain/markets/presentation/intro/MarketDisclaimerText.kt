/*
 * Renders disclaimer text on a rounded background and turns [label](url) links into bold,
 * primary-coloured labels that call onLinkClick with the url when tapped. The text is parsed once
 * per value into an annotated string whose link ranges carry URL annotations. The latest layout
 * result is kept in state so a tap offset can be mapped to a character and then to its annotation.
 */
package com.blockchain.markets.presentation.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors

@Composable
fun MarketDisclaimerText(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign = TextAlign.Left,
    style: TextStyle = AppTheme.typography.paragraph2,
    color: Color = appColors.body,
    onLinkClick: (url: String) -> Unit
) {
    // Group 1 takes the label up to the first ] and group 2 the url up to the first ). For
    // "[Terms](terms-url)", group 1 is Terms and group 2 is terms-url.
    val linkRegex = Regex("\\[([^]]+)]\\(([^)]+)\\)")

    val linkColor = appColors.primary

    // Cached by text only, so the link colour captured here is kept until text changes.
    val annotatedString = remember(text) {
        buildAnnotatedString {
            var lastIndex = 0
            linkRegex.findAll(text).forEach { matchResult ->
                val start = matchResult.range.first
                // range.last is inclusive, so adding 1 gives the exclusive end; "[a](b)" at index
                // 0 spans 0..5, so end is 6.
                val end = matchResult.range.last + 1
                val linkText = matchResult.groupValues[1]
                val url = matchResult.groupValues[2]

                // Text before the link
                append(text.substring(lastIndex, start))

                // Offsets come from the output length, not the match range, because the brackets
                // and url are dropped. For "Hi [a](b)", the label starts at output index 3.
                val spanStart = length
                append(linkText)
                val spanEnd = length

                addStyle(
                    style = SpanStyle(
                        color = linkColor,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.None
                    ),
                    start = spanStart,
                    end = spanEnd
                )
                // Covers the same range as the style, so a tap on any character of the label finds
                // the url.
                addStringAnnotation(
                    tag = "URL", // Use a custom tag
                    annotation = url,
                    start = spanStart,
                    end = spanEnd
                )
                lastIndex = end
            }
            // Adds the text after the last link; when there are no matches, this adds the whole
            // text.
            if (lastIndex < text.length) {
                append(text.substring(lastIndex))
            }
        }
    }

    // Set by onTextLayout; taps before the first layout do nothing while it is null.
    var layoutResult: TextLayoutResult? by remember { mutableStateOf(null) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = annotatedString,
            modifier = Modifier
                .background(appColors.backgroundSecondary, RoundedCornerShape(AppTheme.dimensions.borderRadiiMedium))
                .padding(AppTheme.dimensions.smallSpacing)
                .pointerInput(annotatedString, onLinkClick) {
                    // Keyed on the string and the callback, so the handler restarts with fresh
                    // values when either changes.
                    detectTapGestures { offset ->
                        layoutResult?.let { textLayoutResult ->
                            val position = textLayoutResult.getOffsetForPosition(offset)
                            // A zero-width query at the tapped character returns the link covering
                            // it; taps on plain text find none.
                            annotatedString.getStringAnnotations(
                                tag = "URL", // Use the same custom tag
                                start = position,
                                end = position
                            ).firstOrNull()?.let { annotation ->
                                // The annotation.item will be the URL string
                                onLinkClick(annotation.item)
                            }
                        }
                    }
                },
            color = color,
            textAlign = textAlign,
            style = style,
            onTextLayout = { res -> layoutResult = res }
        )
    }
}
