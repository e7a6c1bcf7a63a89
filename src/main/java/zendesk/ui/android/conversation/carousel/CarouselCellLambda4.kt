/*
 * Shows an image loaded from a fixed remote address, using a modifier built by
 * carouselImageModifier from a plain Modifier.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import zendesk.ui.android.common.image.Image

object CarouselCellLambda4 {

    @Composable
    operator fun invoke() {
        Image("https://myrightbird.com/assets/uploads/mybird_meet_the_cockatiel.jpg", modifier = carouselImageModifier(Modifier))
    }
}
