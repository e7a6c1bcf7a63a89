/*
 * Draws Markdown indented code blocks and fenced code with syntax highlighting, inside a bordered,
 * rounded box that can carry a header bar with the language name and a copy button. The two public
 * composables pass the extracted code and language to MarkdownCode. MarkdownCode starts
 * highlighting through produceHighlightsState and places the text inside
 * JuneMarkdownCodeBackground, which may put MarkdownCodeTopBar above it. The plain code is shown
 * first, and the coloured version replaces it once highlighting finishes on a background
 * dispatcher.
 */
package com.blockchain.home.presentation.juneai.markdown

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.copy
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.toDp
import com.mikepenz.markdown.compose.LocalMarkdownColors
import com.mikepenz.markdown.compose.LocalMarkdownDimens
import com.mikepenz.markdown.compose.LocalMarkdownPadding
import com.mikepenz.markdown.compose.LocalMarkdownTypography
import com.mikepenz.markdown.compose.elements.MarkdownCodeBlock
import com.mikepenz.markdown.compose.elements.MarkdownCodeFence
import com.mikepenz.markdown.compose.elements.material.MarkdownBasicText

import dev.snipme.highlights.Highlights
import dev.snipme.highlights.model.BoldHighlight
import dev.snipme.highlights.model.ColorHighlight
import dev.snipme.highlights.model.SyntaxLanguage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.intellij.markdown.ast.ASTNode

/**
 * Handles indented code blocks and always passes showTopBar = false, so these blocks never get a
 * header or copy button.
 */
@Composable
fun JuneMarkdownCodeBlock(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.code,
    highlightsBuilder: Highlights.Builder
) {
    MarkdownCodeBlock(content, node, style) { code, language, style ->
        MarkdownCode(code, language, style, highlightsBuilder, showTopBar = false)
    }
}

/**
 * Handles fenced code; when the caller turns showTopBar on, the header title is the language that
 * MarkdownCodeFence reports for the fence.
 */
@Composable
fun JuneMarkdownCodeFence(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.code,
    highlightsBuilder: Highlights.Builder,
    showTopBar: Boolean = false
) {
    MarkdownCodeFence(content, node, style) { code, language, style ->
        MarkdownCode(code, language, style, highlightsBuilder, showTopBar)
    }
}

/**
 * Reads colours, corner size and padding from the markdown theme locals, so these blocks follow
 * the same theme as the rest of the rendered markdown.
 */
@Composable
private fun MarkdownCode(
    content: String,
    language: String?,
    style: TextStyle = LocalMarkdownTypography.current.code,
    highlightsBuilder: Highlights.Builder,
    showTopBar: Boolean = false
) {
    val codeBackground = LocalMarkdownColors.current.codeBackground
    val codeBackgroundCornerSize = LocalMarkdownDimens.current.codeBackgroundCornerSize
    val codeBlockPadding = LocalMarkdownPadding.current.codeBlock
    // On the first composition this state holds the unstyled content, so the code is readable
    // before highlighting completes.
    val highlightsState = produceHighlightsState(content, language, highlightsBuilder)
    JuneMarkdownCodeBackground(
        color = codeBackground,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.tinySpacing),
        shape = RoundedCornerShape(codeBackgroundCornerSize),
        stroke = BorderStroke(
            width = 1.dp,
            color = AppTheme.colors.light
        ),
        showTopBar = showTopBar,
        title = language,
        text = content
    ) {
        // Converts the window height from pixels to dp and caps the block at 85% of it, so an
        // 800dp window allows at most 680dp; longer code scrolls inside the block. Horizontal
        // scrolling keeps long lines from wrapping.
        val screenHeight = LocalWindowInfo.current.containerSize.height.toDp()
        MarkdownBasicText(
            text = highlightsState.value,
            style = style,
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeightIn(max = screenHeight * 0.85f)
                .horizontalScroll(rememberScrollState())
                .verticalScroll(rememberScrollState())
                .padding(codeBlockPadding),
        )
    }
}

@Composable
private fun JuneMarkdownCodeBackground(
    color: Color,
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape,
    stroke: BorderStroke? = null,
    elevation: Dp = 0.dp,
    showTopBar: Boolean = false,
    title: String? = null,
    text: String = "",
    content: @Composable () -> Unit,
) {
    // The traversal group keeps accessibility focus moving through the block as one unit.
    // propagateMinConstraints passes the caller's minimum size down to the inner box.
    Box(
        modifier
            .shadow(elevation, shape)
            .semantics { isTraversalGroup = true }
            .pointerInput(Unit) { },
        propagateMinConstraints = true,
        content = {
            if (showTopBar) {
                // Squares the top corners so the code area sits flush under the header bar, while
                // the bottom corners keep the theme rounding.
                val localShape = shape.copy(topStart = CornerSize(0.dp), topEnd = CornerSize(0.dp))
                Column {
                    MarkdownCodeTopBar(
                        title = title,
                        text = text,
                        modifier = Modifier.fillMaxWidth().background(
                            color = appColors.medium,
                            shape = RoundedCornerShape(
                                topStart = AppTheme.dimensions.tinySpacing,
                                topEnd = AppTheme.dimensions.tinySpacing
                            )
                        )
                    )
                    // The border is drawn before the background and the clip comes last, so
                    // content that scrolls past the rounded edge is cut off at the shape.
                    Box(
                        modifier = Modifier
                            .then(if (stroke != null) Modifier.border(stroke, localShape) else Modifier)
                            .background(color = color, shape = localShape)
                            .clip(localShape)
                    ) {
                        content()
                    }
                }
            } else {
                Box(
                    modifier = Modifier
                        .then(if (stroke != null) Modifier.border(stroke, shape) else Modifier)
                        .background(color = color, shape = shape)
                        .clip(shape)
                ) {
                    content()
                }
            }
        }
    )
}

@Composable
private fun MarkdownCodeTopBar(
    title: String?,
    text: String,
    modifier: Modifier = Modifier
) {
    // The clipboard is read once per composition and used later in the click handler.
    val localContext = LocalClipboardManager.current
    Row(
        modifier = modifier.padding(vertical = AppTheme.dimensions.tinySpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing))
        Text(
            text = title?.lowercase() ?: "",
            color = appColors.body,
            style = AppTheme.typography.paragraph1
        )
        // The weighted spacer takes up the free width, which pushes the copy icon to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            Icons.copy.withTint(appColors.subtitle).withSize(AppTheme.dimensions.smallSpacing),
            modifier = Modifier.clickableNoEffect {
                // Copies the raw code string without its highlight spans.
                localContext.setText(AnnotatedString(text))
            }
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing))
    }
}

/**
 * The state is keyed only on content, so a change of language or builder alone does not restart
 * highlighting.
 */
@Composable
private fun produceHighlightsState(
    content: String,
    language: String?,
    highlightsBuilder: Highlights.Builder
) = produceState(
    initialValue = AnnotatedString(content),
    key1 = content,
) {
    // The language name is looked up with SyntaxLanguage.getByName; if there is no language or the
    // lookup gives null, the builder is used without setting a language.
    val syntaxLanguage = language?.let { SyntaxLanguage.getByName(it) }
    // Runs the highlighter on Dispatchers.Default so that parsing large code does not block the
    // main thread.
    val job = launch(Dispatchers.Default) {
        val codeBuilder = highlightsBuilder.code(content)
        val highlightResult = (if (syntaxLanguage != null) codeBuilder.language(syntaxLanguage) else codeBuilder)
            .build()
        val highlights = highlightResult.highlights
        val annotatedString = AnnotatedString.Builder()
        // The span offsets from the highlighter index into content, and content is appended
        // unchanged, so each span lines up with its text.
        annotatedString.append(content)
        highlights.forEach {
            val spanStyle = when (it) {
                is ColorHighlight -> SpanStyle(
                    color = Color(it.rgb).copy(alpha = 1f),
                )

                is BoldHighlight -> SpanStyle(fontWeight = FontWeight.Bold)
            }
            annotatedString.addStyle(spanStyle, it.location.start, it.location.end)
        }
        value = annotatedString.toAnnotatedString()
    }
    // Cancels the highlighting job when content changes or the block leaves composition, so an
    // older result cannot overwrite the state afterwards.
    awaitDispose { job.cancel() }
}
