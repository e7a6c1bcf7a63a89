/*
 * Shows an image from a fixed remote address with its modifier built by carouselImageModifier
 * starting from Modifier.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import zendesk.ui.android.common.image.Image

object CarouselCellLambda7 {

    @Composable
    operator fun invoke() {
        Image("https://myrightbird.com/assets/uploads/mybird_meet_the_cockatiel.jpg", modifier = carouselImageModifier(Modifier))
    }
}
