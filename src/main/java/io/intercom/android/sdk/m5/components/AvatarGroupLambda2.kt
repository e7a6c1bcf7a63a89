/*
 * Renders AvatarGroup with three fixed avatars in mixed shapes. The first uses the two-argument
 * Avatar.create, while the other two pass AvatarShape.SQUIRCLE explicitly.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.avatar.AvatarShape
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar

@Composable
internal fun AvatarGroupLambda2() {
    AvatarGroup(
        avatars = listOf(
            AvatarWrapper(Avatar.create("", "SK")),
            AvatarWrapper(Avatar.create("", "RS", AvatarShape.SQUIRCLE)),
            AvatarWrapper(Avatar.create("", "VR", AvatarShape.SQUIRCLE)),
        ),
    )
}
