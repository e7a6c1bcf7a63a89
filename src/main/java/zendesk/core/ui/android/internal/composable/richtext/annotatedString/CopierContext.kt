/*
 * Pairs the plain text color with the color applied to link text.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import androidx.compose.ui.graphics.Color

internal data class CopierContext(
    val textColor: Color,
    val linkTextColor: Color
)
