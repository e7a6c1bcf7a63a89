package com.blockchain.componentlib.basic

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Behaves like a Text composable but the text is fit to width
 * The font size is dynamically reduced if necessary to fit all the text in maxLines lines
 *
 * minFontSize As a guard, it stops shrinking once the font size is at or below this font size
 *
 * scaleFactor Every loop iteration the font size is multiplied by scaleFactor
 */
@Composable
fun AutoSizeText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    textAlign: TextAlign = TextAlign.Center,
    minFontSize: TextUnit = 32.sp,
    scaleFactor: Float = 0.9f,
) {
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        val constraintsWidth = constraints.maxWidth
        // Cached per text, style and width only; changing maxLines, minFontSize or scaleFactor
        // alone keeps the previous result.
        val fontSize = remember(text, style, constraintsWidth) {
            var localStyle = style
            // Shrinking stops once the size is at or below minFontSize, so the last step can
            // undershoot it. With 40sp and 0.9 the sizes are 36, 32.4, then 29.16. A style that
            // already starts at or below the floor is used unmeasured.
            while (localStyle.fontSize > minFontSize) {
                val textLayoutResult =
                    textMeasurer.measure(
                        text = text,
                        style = localStyle,
                        constraints = Constraints(maxWidth = constraintsWidth)
                    )
                // Width is fixed by the constraint, so overflow shows up as extra wrapped lines.
                if (textLayoutResult.lineCount > maxLines) {
                    localStyle = localStyle.copy(fontSize = localStyle.fontSize * scaleFactor)
                } else {
                    break
                }
            }
            localStyle
        }

        // If the floor is reached and the text still needs more lines, anything beyond maxLines is
        // cut off.
        Text(
            text = text,
            color = color,
            textAlign = textAlign,
            maxLines = maxLines,
            style = fontSize
        )
    }
}
