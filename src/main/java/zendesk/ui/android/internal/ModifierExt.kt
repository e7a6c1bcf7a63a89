/*
 * Turns taps on laid-out message text into link callbacks, and long presses into onLongClick.
 */
package zendesk.ui.android.internal

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.LinkAnnotation
import zendesk.ui.android.R

/**
 * Gesture detection restarts only when annotatedString or onLongClick changes; the other
 * parameters keep the values captured when it started.
 */
internal fun Modifier.messageTextGesture(
    context: Context,
    annotatedString: AnnotatedString,
    onLongClick: () -> Unit,
    debouncedOnClick: (LinkAnnotation) -> Unit,
    layoutResultProvider: () -> TextLayoutResult?,
): Modifier = this.pointerInput(annotatedString, onLongClick) {
    // A tap is dropped while layoutResultProvider returns null.
    detectTapGestures(
        onLongPress = { onLongClick() },
        onTap = { offset ->
            layoutResultProvider()?.let { layoutResult ->
                val offsetX =
                    context.resources.getDimensionPixelSize(R.dimen.zuia_spacing_small)
                val offsetY =
                    context.resources.getDimensionPixelSize(R.dimen.zuia_spacing_small)

                // Removes zuia_spacing_small from both axes. For example, with an 8 px spacing, a
                // tap at (30, 20) is looked up at (22, 12).
                val offsetAdjusted = offset.copy(
                    x = offset.x - offsetX,
                    y = offset.y - offsetY,
                )

                val offsetPosition = layoutResult.getOffsetForPosition(offsetAdjusted)
                // Fires on every handled tap, including misses, which arrive as
                // LinkAnnotation.None.
                debouncedOnClick(annotatedString.getLinkAnnotationAtOffset(offsetPosition))
            }
        },
    )
}

/**
 * Tags are checked in a fixed order, so where EMAIL and URL overlap, the email wins.
 */
internal fun AnnotatedString.getLinkAnnotationAtOffset(offset: Int): LinkAnnotation {
    val emailAnnotation = getStringAnnotations("EMAIL", offset, offset).firstOrNull()
    emailAnnotation?.let {
        return LinkAnnotation.Email(emailAnnotation.item)
    }
    val urlAnnotation = getStringAnnotations("URL", offset, offset).firstOrNull()
    urlAnnotation?.let {
        return LinkAnnotation.Url(urlAnnotation.item)
    }
    val phoneAnnotation = getStringAnnotations("PHONE", offset, offset).firstOrNull()
    phoneAnnotation?.let {
        return LinkAnnotation.Phone(phoneAnnotation.item)
    }

    // Carries the whole text, not the tapped character.
    return LinkAnnotation.None(text)
}
