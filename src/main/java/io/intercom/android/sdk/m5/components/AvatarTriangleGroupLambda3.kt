/*
 * Renders AvatarTriangleGroup with three fixed avatars. Together with the one- and two-avatar
 * variants, it covers each list size from one to three.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar

@Composable
internal fun AvatarTriangleGroupLambda3() {
    AvatarTriangleGroup(
        avatars = listOf(
            AvatarWrapper(avatar = Avatar.create("", "SK")),
            AvatarWrapper(avatar = Avatar.create("", "RS")),
            AvatarWrapper(avatar = Avatar.create("", "VR"))
        )
    )
}
