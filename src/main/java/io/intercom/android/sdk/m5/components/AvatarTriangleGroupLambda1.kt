/*
 * Renders AvatarTriangleGroup with a one-element list, covering how that composable handles a
 * single avatar.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar

@Composable
internal fun AvatarTriangleGroupLambda1() {
    AvatarTriangleGroup(
        avatars = listOf(
            AvatarWrapper(avatar = Avatar.create("", "SK"))
        )
    )
}
