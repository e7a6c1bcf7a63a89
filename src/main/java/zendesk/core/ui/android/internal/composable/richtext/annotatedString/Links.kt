/*
 * Tallies links by kind as immutable values: plus sums two tallies field by field, and
 * incrementFor returns a copy with one counter raised.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.text.style.CharacterStyle
import android.text.style.URLSpan

public data class Links(
    val urls: Int = 0,
    val emails: Int = 0,
    val phoneNumbers: Int = 0
) {
    internal operator fun plus(links: Links): Links = Links(
        urls + links.urls,
        emails + links.emails,
        phoneNumbers + links.phoneNumbers
    )

    internal fun incrementFor(characterStyle: CharacterStyle): Links = if (characterStyle is URLSpan) {
        val url = characterStyle.url

        // The prefix checks are case-sensitive, so "MAILTO:" or any other scheme, such as https:,
        // is counted as a URL.
        when {
            url.startsWith("mailto:") -> copy(emails = emails + 1)
            url.startsWith("tel:") -> copy(phoneNumbers = phoneNumbers + 1)
            else -> copy(urls = urls + 1)
        }
    } else {
        this
    }
}
