/*
 * Shows a MessageComposer preview whose text and focus live in two MutableState holders passed in
 * by the caller, so the class itself keeps no state. Reads go through landscapeLongTextPreviewText
 * and landscapeLongTextPreviewHasFocus, and typing, clearing and focus changes write back through
 * the matching setters, so later recompositions see the new values. The border colour follows the
 * focus flag through PreviewHelper.composerBorderColor.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import zendesk.ui.android.R

/**
 * Being a Function2<Composer?, Int, Unit>, an instance can stand where a composable lambda taking
 * a Composer and change flags is expected.
 */
internal class MessageComposerLandscapeLongTextPreviewContent(
    private val textState: MutableState<String>,
    private val hasFocusState: MutableState<Boolean>,
) : Function2<Composer?, Int, Unit> {

    @Composable
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // Unlike the other two previews, the start drawable colour is Color.Unspecified rather
        // than colorOnBackground.
        MessageComposer(
            text = landscapeLongTextPreviewText(textState),
            onValueChange = { setLandscapeLongTextPreviewText(textState, it) },
            isEnabled = true,
            initialTextColorResource = colorResource(
                id = R.color.colorOnBackground
            ),
            textCursorColorRes = colorResource(
                id = R.color.colorOnBackground
            ),
            onBorderColor = PreviewHelper.composerBorderColor(
                landscapeLongTextPreviewHasFocus(hasFocusState)
            ),
            containerColor = MaterialTheme.colorScheme.background,
            startDrawableContentColor = Color.Unspecified,
            endDrawableContentColor = MaterialTheme.colorScheme.onBackground,
            placeholderTextColor = colorResource(
                id = R.color.colorOnBackground
            ),
            onAdditionClicked = { },
            onTextClearingClick = { setLandscapeLongTextPreviewText(textState, "") },
            onFocusChanged = { setLandscapeLongTextPreviewHasFocus(hasFocusState, it) },
            modifier = Modifier.background(MaterialTheme.colorScheme.background)
        )
    }
}
