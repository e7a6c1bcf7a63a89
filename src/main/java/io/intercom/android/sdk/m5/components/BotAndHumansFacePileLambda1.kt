/*
 * Renders BotAndHumansFacePile at 64.dp with a main avatar and the label "Fin". Both slots of the
 * avatars Pair are filled.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.models.Avatar

@Suppress("FunctionName", "ktlint:standard:function-naming")
@Composable
internal fun BotAndHumansFacePileLambda1() {
    BotAndHumansFacePile(
        avatar = Avatar.create("", "VR"),
        size = 64.dp,
        text = "Fin",
        avatars = Pair(Avatar.create("", "SK"), Avatar.create("", "RS"))
    )
}
