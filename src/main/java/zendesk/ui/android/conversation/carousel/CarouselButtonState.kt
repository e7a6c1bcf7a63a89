/*
 * Text, click handler, enabled flag and loading flag for one carousel button. Loading defaults to
 * false.
 */
package zendesk.ui.android.conversation.carousel

data class CarouselButtonState(
    val text: String,
    val isEnabled: Boolean,
    val onClick: () -> Unit,
    val isLoading: Boolean = false
)
