/*
 * Renders the plain MessageComposer preview with its text and focus held in caller-owned
 * MutableState objects. messageComposerPreviewText and messageComposerPreviewHasFocus read them,
 * and the edit, clear and focus callbacks write back through the matching setters. Because the
 * state sits outside the class, the values survive each invoke call.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import zendesk.ui.android.R

/**
 * Constructor holds the two state objects, and the Function2 shape lets the instance be passed
 * where a composable taking a Composer and change flags is expected.
 */
internal class MessageComposerPreviewContent(
    private val textState: MutableState<String>,
    private val hasFocusState: MutableState<Boolean>,
) : Function2<Composer?, Int, Unit> {

    @Composable
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // Every colour resolves to colorOnBackground or a MaterialTheme background colour, except
        // the border colour, which PreviewHelper.composerBorderColor derives from the focus flag.
        // The clear button goes through the same text setter as typing, and the addition click
        // does nothing.
        MessageComposer(
            text = messageComposerPreviewText(textState),
            onValueChange = { setMessageComposerPreviewText(textState, it) },
            isEnabled = true,
            initialTextColorResource = colorResource(
                id = R.color.colorOnBackground
            ),
            textCursorColorRes = colorResource(
                id = R.color.colorOnBackground
            ),
            onBorderColor = PreviewHelper.composerBorderColor(
                messageComposerPreviewHasFocus(hasFocusState)
            ),
            containerColor = MaterialTheme.colorScheme.background,
            startDrawableContentColor = colorResource(
                id = R.color.colorOnBackground
            ),
            endDrawableContentColor = MaterialTheme.colorScheme.onBackground,
            placeholderTextColor = colorResource(
                id = R.color.colorOnBackground
            ),
            onAdditionClicked = { },
            onTextClearingClick = { setMessageComposerPreviewText(textState, "") },
            onFocusChanged = { setMessageComposerPreviewHasFocus(hasFocusState, it) },
            modifier = Modifier.background(MaterialTheme.colorScheme.background)
        )
    }
}
