/*
 * Holds five ready-made composable lambdas, and each one builds a fixed list of
 * CarouselButtonState and hands it to ButtonContainer. The cases are two buttons with one
 * disabled, one enabled button, three enabled buttons, one enabled button with isSlowDowned set,
 * and an empty list. Every lambda passes the same four MaterialTheme colours, so only the button
 * list differs between them. As @JvmField values on a singleton object, each lambda is created
 * once and reused, and Java code sees it as a plain static field.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Suppress("Unused", "TestFunctionName")
internal object ComposableSingletonsButtonContainer {

    /**
     * Two buttons, and only the second is built with isEnabled false; isSlowDowned is left at its
     * default.
     */
    @JvmField
    val lambda_2100280450: @Composable () -> Unit =
        @Composable {
            // toImmutableList turns the plain list into a kotlinx immutable list, which cannot be
            // modified after it is passed on.
            val previewButtonsState =
                listOf(
                        CarouselButtonState(text = "Action 1", isEnabled = true, onClick = {}),
                        CarouselButtonState(text = "Action 2", isEnabled = false, onClick = {}),
                    )
                    .toImmutableList()
            // The four colours are read from MaterialTheme while the lambda composes, so the
            // result follows whichever theme wraps it.
            ButtonContainer(
                buttonTextColor = MaterialTheme.colorScheme.onPrimary,
                buttonBackgroundColor = MaterialTheme.colorScheme.primary,
                disabledButtonTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                disabledButtonBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
                buttonsState = previewButtonsState,
            )
        }

    /**
     * A single enabled button, the smallest list here that is not empty.
     */
    @JvmField
    val lambda_1245666504: @Composable () -> Unit =
        @Composable {
            val previewButtonsState =
                listOf(CarouselButtonState(text = "Single Action", isEnabled = true, onClick = {}))
                    .toImmutableList()
            ButtonContainer(
                buttonTextColor = MaterialTheme.colorScheme.onPrimary,
                buttonBackgroundColor = MaterialTheme.colorScheme.primary,
                disabledButtonTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                disabledButtonBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
                buttonsState = previewButtonsState,
            )
        }

    /**
     * Three buttons, all enabled; every onClick in this object is empty, so no tap changes
     * anything.
     */
    @JvmField
    val lambda1004598625: @Composable () -> Unit =
        @Composable {
            val previewButtonsState =
                listOf(
                        CarouselButtonState(text = "Action 1", isEnabled = true, onClick = {}),
                        CarouselButtonState(text = "Action 2", isEnabled = true, onClick = {}),
                        CarouselButtonState(text = "Action 3", isEnabled = true, onClick = {}),
                    )
                    .toImmutableList()
            ButtonContainer(
                buttonTextColor = MaterialTheme.colorScheme.onPrimary,
                buttonBackgroundColor = MaterialTheme.colorScheme.primary,
                disabledButtonTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                disabledButtonBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
                buttonsState = previewButtonsState,
            )
        }

    /**
     * This is the only lambda that sets isSlowDowned to true, and it does so on a single enabled
     * button so the flag stands apart from other states.
     */
    @JvmField
    val lambda_277372302: @Composable () -> Unit =
        @Composable {
            val previewButtonsState =
                listOf(
                        CarouselButtonState(
                            text = "Single Action",
                            isEnabled = true,
                            onClick = {},
                            isSlowDowned = true,
                        )
                    )
                    .toImmutableList()
            ButtonContainer(
                buttonTextColor = MaterialTheme.colorScheme.onPrimary,
                buttonBackgroundColor = MaterialTheme.colorScheme.primary,
                disabledButtonTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                disabledButtonBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
                buttonsState = previewButtonsState,
            )
        }

    /**
     * This empty list comes from persistentListOf instead of listOf(...).toImmutableList(), and
     * both give kotlinx immutable lists, so ButtonContainer gets zero entries.
     */
    @JvmField
    val lambda_1018304143: @Composable () -> Unit =
        @Composable {
            val previewButtonsState =
                persistentListOf<CarouselButtonState>()
            ButtonContainer(
                buttonTextColor = MaterialTheme.colorScheme.onPrimary,
                buttonBackgroundColor = MaterialTheme.colorScheme.primary,
                disabledButtonTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                disabledButtonBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
                buttonsState = previewButtonsState,
            )
        }
}
