/*
 * Renders AvatarTriangleGroup with exactly two fixed avatars. This is the case between the
 * single-avatar and three-avatar variants in this package.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar

@Composable
internal fun AvatarTriangleGroupLambda2() {
    AvatarTriangleGroup(
        avatars = listOf(
            AvatarWrapper(avatar = Avatar.create("", "SK")),
            AvatarWrapper(avatar = Avatar.create("", "RS"))
        )
    )
}
