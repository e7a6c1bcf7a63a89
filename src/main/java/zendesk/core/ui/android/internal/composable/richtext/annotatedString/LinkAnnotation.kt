/*
 * A sealed set of kinds for a text span: URL, email, phone number or plain text, each handing its
 * string to the base.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

internal sealed class LinkAnnotation(private val text: String) {
    data class Url(val url: String) : LinkAnnotation(url)
    data class Email(val emailAddress: String) : LinkAnnotation(emailAddress)
    data class Phone(val phoneNumber: String) : LinkAnnotation(phoneNumber)
    data class None(private val normalText: String) : LinkAnnotation(normalText)
}
