/*
 * Records a link target with the start and end offsets of its text.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

internal data class LinkInfo(
    val url: String,
    val start: Int,
    val end: Int
)
