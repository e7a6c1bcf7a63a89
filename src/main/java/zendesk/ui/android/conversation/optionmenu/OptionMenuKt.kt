/*
 * Provides composable lambdas that render OptionMenu with sample options: one shows the full
 * option list, the other only the download-transcript entry, and each also comes wrapped in a
 * Surface. Colors are taken from the current MaterialTheme's background and onBackground, and the selection
 * callbacks do nothing.
 */
package zendesk.ui.android.conversation.optionmenu

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList

public object OptionMenuPreviews {
    public val optionsMenu: @Composable () -> Unit =
        {
            OptionMenu(
                options = OptionMenuConstants.Options,
                iconTint = MaterialTheme.colorScheme.onBackground,
                labelTextColor = MaterialTheme.colorScheme.onBackground,
                borderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
                backgroundColor = MaterialTheme.colorScheme.background,
                onOptionSelected = {}
            )
        }

    public val optionsSurface: @Composable () -> Unit =
        {
            Surface {
                // Calls the menu lambda above inside Surface, which gives the same menu a themed
                // container.
                optionsMenu()
            }
        }

    public val downloadTranscriptMenu: @Composable () -> Unit =
        {
            OptionMenu(
                options = listOf(OptionMenuType.DownloadTranscript).toImmutableList(),
                iconTint = MaterialTheme.colorScheme.onBackground,
                labelTextColor = MaterialTheme.colorScheme.onBackground,
                borderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
                backgroundColor = MaterialTheme.colorScheme.background,
                onOptionSelected = {}
            )
        }

    public val downloadTranscriptSurface: @Composable () -> Unit =
        {
            Surface {
                downloadTranscriptMenu()
            }
        }
}
