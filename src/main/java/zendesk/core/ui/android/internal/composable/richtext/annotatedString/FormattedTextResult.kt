/*
 * Pairs a styled AnnotatedString with a Links tally of URLs, emails and phone numbers.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import androidx.compose.ui.text.AnnotatedString

internal data class FormattedTextResult(
    val annotatedString: AnnotatedString,
    val links: Links
)
