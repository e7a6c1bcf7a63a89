/*
 * Defines a composable lambda that draws the same remote image as carouselImage, with the address
 * written inline instead of through a private constant.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import zendesk.ui.android.common.image.Image

internal val carouselImageAlt = @Composable {
    Image(
        imageUrl = "https://myrightbird.com/assets/uploads/mybird_meet_the_cockatiel.jpg",
        modifier = Modifier.carouselImageModifier(),
    )
}
