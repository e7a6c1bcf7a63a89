/*
 * Provides a markdown annotator that handles only inline code spans. It writes each span's text
 * into the annotated string without its backtick delimiters, on the given background, with a space
 * on each side. For every other node type it returns false and appends nothing.
 */
package com.blockchain.home.presentation.juneai.markdown

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

import com.mikepenz.markdown.model.DefaultMarkdownAnnotatorConfig
import com.mikepenz.markdown.model.MarkdownAnnotator
import com.mikepenz.markdown.model.MarkdownAnnotatorConfig

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

/**
 * Renders inline code spans without their surrounding backticks, using the given style and background.
 */
class InlineCodeMarkdownAnnotator(
    private val inlineCodeTextStyle: TextStyle,
    private val inlineCodeBackgroundColor: Color
) : MarkdownAnnotator {
    override val config: MarkdownAnnotatorConfig = DefaultMarkdownAnnotatorConfig()
    override val annotate: (AnnotatedString.Builder, String, ASTNode) -> Boolean = { builder, content, child ->
        when (child.type) {
            MarkdownElementTypes.CODE_SPAN -> {
                child.getTextInNode(content).let {
                    var tmpStr = ""
                    var firstPart = true

                    // Collects the leading run of backticks as the delimiter, so ``a`b`` gives a
                    // delimiter of two backticks; characters after the first non-backtick are
                    // ignored.
                    it.forEach { char ->
                        if (firstPart) {
                            when (char) {
                                '`' -> {
                                    tmpStr += char
                                }
                                else -> {
                                    firstPart = false
                                }
                            }
                        }
                    }

                    // The same delimiter is removed from both ends, so ``a`b`` becomes a`b, while
                    // inner backticks stay.
                    val filteredIt = it.removePrefix(tmpStr).removeSuffix(tmpStr)

                    builder.append(" ")
                    // The background is merged into the pushed style, so only the code text is
                    // highlighted and the padding spaces are not.
                    builder.pushStyle(
                        inlineCodeTextStyle.copy(
                            background = inlineCodeBackgroundColor
                        ).toSpanStyle()
                    )
                    builder.append(filteredIt)
                    builder.pop()
                    builder.append(" ")
                }

                // True tells the caller that this node has been fully appended.
                true
            }

            else -> false
        }
    }
}
