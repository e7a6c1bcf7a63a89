/*
 * Defines the fixed set of menu options, each pairing a drawable icon with a string label that
 * OptionMenu resolves when it draws an entry.
 */
package zendesk.ui.android.conversation.optionmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import zendesk.ui.android.R

sealed class OptionMenuType(
    @DrawableRes val iconResId: Int,
    @StringRes val textResId: Int,
) {
    object DownloadTranscript : OptionMenuType(
        R.drawable.zuia_ic_download_transcript,
        R.string.zuia_options_menu_download_transcript_label,
    )

    object EndConversation : OptionMenuType(
        R.drawable.zuia_ic_end_conversation,
        R.string.zuia_end_conversation_button_label,
    )
}
