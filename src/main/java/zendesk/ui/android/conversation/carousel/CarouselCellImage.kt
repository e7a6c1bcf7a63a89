/*
 * Shows one carousel image loaded from a fixed remote address, laid out through
 * carouselImageModifier.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import zendesk.ui.android.common.image.Image

@Composable
internal fun CarouselCellImage() {
    Image(
        imageUrl = "https://myrightbird.com/assets/uploads/mybird_meet_the_cockatiel.jpg",
        modifier = Modifier.carouselImageModifier(),
    )
}
