/*
 * Draws an avatar by passing the URL, loading flag, loader drawable and default drawable unchanged
 * to the shared Image composable. The modifier it builds sizes the image, clips it to the shape,
 * optionally adds a background and tags it for tests. Sizing comes before clipping, so the shape
 * and any background cover exactly the sized box. The previews show three avatars of different
 * sizes at normal and doubled font scale.
 */
package zendesk.ui.android.conversation.avatar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import zendesk.ui.android.R
import zendesk.ui.android.common.image.Image

@Composable
internal fun Avatar(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    @DrawableRes defaultImageRes: Int = R.drawable.zuia_avatar_default,
    @DrawableRes loaderRes: Int = R.drawable.zuia_skeleton_loader_inbound,
    backgroundColor: Color? = null,
    shape: Shape = RoundedCornerShape(dimensionResource(id = R.dimen.zuia_avatar_rounded_corner_size)),
    imageSize: Dp = dimensionResource(id = R.dimen.zuia_avatar_image_size),
    shouldLoad: Boolean = true
) {
    Image(
        imageUrl = imageUrl,
        contentDescription = contentDescription,
        shouldLoad = shouldLoad,
        loaderRes = loaderRes,
        defaultImageRes = defaultImageRes,
        modifier = modifier
            .size(imageSize)
            .clip(shape).let {
                // A background is drawn only when a color is given; with null the modifier chain
                // passes through unchanged.
                if (backgroundColor != null) {
                    it.background(backgroundColor)
                } else {
                    it
                }
            }.testTag("AvatarTestTag")
    )
}

/**
 * Allows the literal ARGB background colors used by both previews.
 */
@Suppress("MagicNumber")
@Preview(
    name = "Avatar render",
    group = "Avatar",
    showBackground = true,
    backgroundColor = 0xFF8DF5FB,
)
/**
 * Same layout rendered at twice the font scale.
 */
@Preview(
    name = "Avatar render",
    group = "Avatar",
    showBackground = true,
    backgroundColor = 0xFF8DF5FB,
    fontScale = 2F,
)
@Composable
internal fun AvatarPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(id = R.dimen.zuia_spacing_large)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Avatar(
            // Uses default avatar. Triggers loading indicator
            imageUrl = "https://static.zdassets.com/web_widget/latest/default_avatar.png",
            modifier = Modifier,
            contentDescription = "Answer Bot agent avatar",
        )
        // An empty Spacer with padding gets its size only from that padding, so the gap is twice
        // the xsmall spacing.
        Spacer(Modifier.padding(dimensionResource(id = R.dimen.zuia_spacing_xsmall)))
        Avatar(
            // Uses default avatar. Triggers loading indicator
            imageUrl = "https://www.gravatar.com/avatar/00000000000000000000000000000000.png?s=200&d=mm",
            modifier = Modifier.size(dimensionResource(id = R.dimen.zuia_avatar_image_size)),
            contentDescription = "Agent avatar",
        )
        Spacer(Modifier.padding(dimensionResource(id = R.dimen.zuia_spacing_small)))
        Avatar(
            // Uses default avatar. Triggers loading indicator
            imageUrl = "",
            modifier = Modifier.size(dimensionResource(id = R.dimen.zuia_conversation_cell_avatar_image_size)),
            contentDescription = "Agent avatar",
        )
    }
}
