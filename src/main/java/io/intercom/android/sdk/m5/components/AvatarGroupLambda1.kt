/*
 * Renders AvatarGroup with a fixed list of three avatars, each built by Avatar.create and wrapped
 * in AvatarWrapper. It takes no parameters and holds no state.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar

@Composable
internal fun AvatarGroupLambda1() {
    AvatarGroup(
        avatars = listOf(
            AvatarWrapper(Avatar.create("", "SK")),
            AvatarWrapper(Avatar.create("", "RS")),
            AvatarWrapper(Avatar.create("", "VR")),
        ),
    )
}
