/*
 * Renders BotAndHumansFacePile at 32.dp with a null first slot in the avatars Pair. This shows the
 * pair's first element accepts null.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.models.Avatar

@Suppress("FunctionName", "ktlint:standard:function-naming")
@Composable
internal fun BotAndHumansFacePileLambda2() {
    BotAndHumansFacePile(
        avatar = Avatar.create("", "VR"),
        size = 32.dp,
        text = "Fin",
        avatars = Pair(null, Avatar.create("", "SK"))
    )
}
