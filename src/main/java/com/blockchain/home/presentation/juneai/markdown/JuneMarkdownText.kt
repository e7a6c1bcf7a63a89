/*
 * Renders a Markdown string with Compose, using the app theme for colors and typography, inside a
 * selection container so the user can select the text. Code fences and code blocks go through one
 * syntax highlighter that is remembered per system dark-mode state, tables go to
 * CustomMarkdownTable, and horizontal rules render nothing. If asked, after a successful render
 * the same source is parsed again with the GFM flavour and flattened into plain text with single
 * spaces, which is passed to a callback. markdowncolors and markdownTypography map theme values
 * onto the library's color and typography models.
 */
package com.blockchain.home.presentation.juneai.markdown

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.home.presentation.juneai.CustomMarkdownTable
import com.mikepenz.markdown.coil3.Coil3ImageTransformerImpl
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.compose.MarkdownSuccess
import com.mikepenz.markdown.compose.components.markdownComponents
import com.mikepenz.markdown.compose.extendedspans.ExtendedSpans
import com.mikepenz.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.mikepenz.markdown.model.DefaultMarkdownAnimation
import com.mikepenz.markdown.model.DefaultMarkdownColors
import com.mikepenz.markdown.model.DefaultMarkdownTypography
import com.mikepenz.markdown.model.MarkdownColors
import com.mikepenz.markdown.model.markdownExtendedSpans
import com.mikepenz.markdown.model.markdownPadding
import com.mikepenz.markdown.model.rememberMarkdownState
import dev.snipme.highlights.Highlights
import dev.snipme.highlights.model.SyntaxThemes
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.MarkdownParser

/**
 * Composable that renders a Markdown string with styling matching the rest of the June AI experience.
 *
 * @param style Base text style for body; theme colors come from [AppTheme].
 * @param markdownText Raw Markdown.
 * @param linkColors Color for links; defaults to primary semantic color.
 * @param extractPlainText When true, [onPlainText] receives the plain text of [markdownText] once rendered.
 */
@Composable
fun JuneMarkdownText(
    markdownText: String,
    modifier: Modifier = Modifier,
    style: ComposeTypographies,
    extractPlainText: Boolean,
    color: ComposeColors,
    linkColors: ComposeColors? = ComposeColors.Primary,
    onPlainText: ((String) -> Unit)? = null
) {
    val markdownState = rememberMarkdownState(
        markdownText,
        retainState = true,
        immediate = true
    )
    val composeTypography = style.toComposeTypography()
    // Links start from the body typography, so they keep its font and size, and only change color
    // and add an underline.
    val composeLinksStyle = composeTypography.toSpanStyle().copy(
        color = linkColors!!.toComposeColor(),
        textDecoration = TextDecoration.Underline
    )

    val isDark = isSystemInDarkTheme()
    // The builder is keyed on isDark, so it is rebuilt only when the system theme changes. The
    // fence and block renderers below share it.
    val highlightsBuilder = remember(isDark) {
        Highlights.Builder().theme(SyntaxThemes.atom(darkMode = isDark))
    }
    SelectionContainer {
        // Inline code gets the monospace theme style on the alert background color. The span
        // painter below draws the rounded box behind it.
        Markdown(
            markdownState = markdownState,
            colors = markdowncolors(color.toComposeColor()),
            typography = markdownTypography(composeTypography, composeLinksStyle),
            modifier = modifier,
            imageTransformer = JuneImageTransform(Coil3ImageTransformerImpl),
            annotator = InlineCodeMarkdownAnnotator(
                inlineCodeTextStyle = AppTheme.typography.monoCode,
                inlineCodeBackgroundColor = AppTheme.colors.alertBackground
            ),
            extendedSpans = markdownExtendedSpans {
                // remember keeps one painter across recompositions, so the same instance is used
                // each time instead of a new one being created.
                remember {
                    ExtendedSpans(
                        RoundedCornerSpanPainter(
                            cornerRadius = 4.sp,
                            padding =
                                RoundedCornerSpanPainter.TextPaddingValues(
                                    horizontal = 5.sp,
                                    vertical = 2.sp
                                )
                        )
                    )
                }
            },
            padding = markdownPadding(
                codeBlock = PaddingValues(
                    AppTheme.dimensions.verySmallSpacing,
                    AppTheme.dimensions.verySmallSpacing
                )
            ),
            animations = DefaultMarkdownAnimation { this },
            components = markdownComponents(
                codeFence = {
                    JuneMarkdownCodeFence(
                        it.content,
                        it.node,
                        highlightsBuilder = highlightsBuilder,
                        showTopBar = true
                    )
                },
                codeBlock = {
                    JuneMarkdownCodeBlock(
                        it.content,
                        it.node,
                        highlightsBuilder = highlightsBuilder
                    )
                },
                horizontalRule = {},
                table = {
                    CustomMarkdownTable(
                        it.content,
                        it.node,
                        composeTypography
                    )
                }
            ),
            loading = {},
            success = { markdownSuccess, markdownComponents, modifier ->
                MarkdownSuccess(
                    markdownSuccess,
                    markdownComponents,
                    modifier
                )

                if (extractPlainText && onPlainText != null) {
                    // This runs during composition of the success content, so it runs again, with
                    // a fresh parse, whenever that content recomposes. Callers should expect
                    // repeated calls with the same string.
                    onPlainText(extractPlainTextFromMarkdown(markdownText))
                }
            }
        )
    }
}


/**
 * Walks the GFM syntax tree depth first, keeps leaf text, and strips markup characters from syntax
 * tokens only. For example, "# Title\n\nSome *bold* text" becomes "Title Some bold text".
 */
private fun extractPlainTextFromMarkdown(markdown: String): String {
    val flavour = GFMFlavourDescriptor()
    val parser = MarkdownParser(flavour)
    val ast = parser.buildMarkdownTreeFromString(markdown)

    val sb = StringBuilder()
    // The characters removed from markup leaves: asterisk, underscore, backtick, tilde,
    // greater-than, square brackets, hash and hyphen.
    val markupChars = Regex("[*_`~>\\[\\]#-]")
    // Leaf token types whose text is always kept verbatim, wherever they sit in the tree.
    val plainTokens = setOf(
        MarkdownTokenTypes.TEXT,
        MarkdownTokenTypes.WHITE_SPACE,
        MarkdownTokenTypes.EOL,
        MarkdownTokenTypes.CODE_FENCE_CONTENT,
        MarkdownTokenTypes.CODE_LINE
    )
    // A leaf whose direct parent has one of these types is also kept verbatim. This lets a stray
    // asterisk in a sentence survive, while the asterisks of an emphasis node, whose parent is the
    // emphasis element, are stripped.
    val textParents = setOf(
        MarkdownElementTypes.PARAGRAPH,
        MarkdownTokenTypes.ATX_CONTENT,
        MarkdownTokenTypes.SETEXT_CONTENT,
        GFMTokenTypes.CELL
    )
    // A local extension, so the recursion can read markdown, sb and the token sets without passing
    // them along.
    fun ASTNode.walk() {
        if (children.isEmpty()) {
            // Leaf nodes hold offsets into the source string, so slicing reproduces their exact
            // text, markup characters included. Markup characters are stripped only from syntax
            // tokens; plain text tokens and unmatched delimiters inside paragraphs, headings and
            // table cells are kept as is.
            val text = markdown.substring(startOffset, endOffset)
            sb.append(
                if (type in plainTokens || parent?.type in textParents) text
                else text.replace(markupChars, "")
            )
        } else {
            children.forEach { it.walk() }
            // Matches by substring of the type name rather than by exact type. The appended
            // newline only keeps adjacent blocks from running together, because the final
            // whitespace collapse turns it into a space.
            if (type.name.contains("PARAGRAPH") || type.name.contains("HEADER")) sb.append('\n')
        }
    }
    // Listed characters are removed only from markup tokens, so "well-known" stays intact.
    ast.walk()

    // Collapses every whitespace run, newlines included, into one space and trims the ends. The
    // result is a single line.
    return sb.toString()
        .replace(Regex("\\s+"), " ")
        .trim()
}

/**
 * The theme values are passed by position, so their order has to follow the library constructor's
 * parameter order. Only the first one comes from the caller.
 */
@Composable
fun markdowncolors(text: Color): MarkdownColors = DefaultMarkdownColors(
    text,
    AppTheme.colors.background,
    AppTheme.colors.alertBackground,
    appColors.light,
    Color.Transparent
)

/**
 * Headings h1 to h6 map to fixed theme styles, and both code and inline code use the monospace
 * style. Every body-like role, such as paragraph, list, quote and table, shares the caller's
 * style, so they all render identically.
 */
@Composable
fun markdownTypography(
    typography: TextStyle,
    linksStyle: SpanStyle
) = DefaultMarkdownTypography(
    code = AppTheme.typography.monoCode,
    inlineCode = AppTheme.typography.monoCode,
    h1 = AppTheme.typography.header1,
    h2 = AppTheme.typography.title1,
    h3 = AppTheme.typography.subheading3,
    h4 = AppTheme.typography.lead3,
    h5 = AppTheme.typography.body3,
    h6 = AppTheme.typography.paragraph3,
    text = typography,
    quote = typography,
    paragraph = typography,
    ordered = typography,
    bullet = typography,
    list = typography,
    textLink = TextLinkStyles(linksStyle),
    table = typography
)
