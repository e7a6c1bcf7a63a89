/*
 * Defines a composable lambda that loads one fixed remote image through the common Image
 * composable, sized by carouselImageModifier.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import zendesk.ui.android.common.image.Image

private val imageUrl =
    "https://myrightbird.com/assets/uploads/mybird_meet_the_cockatiel.jpg"
/**
 * Passed as carouselImage by several sample cells.
 */
internal val carouselImage = @Composable {
    Image(
        imageUrl = imageUrl,
        modifier = Modifier.carouselImageModifier(),
    )
}
