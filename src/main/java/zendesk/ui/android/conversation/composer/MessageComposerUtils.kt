/*
 * Holds helpers for the message composer. One picks the maximum line count from integer resources
 * by screen orientation. Two build the send button's enter and exit animations, which slide it
 * horizontally by half its width while it fades. One handles arrow key presses in the text field:
 * it moves the cursor by one position, or moves focus out of the field when the cursor is already
 * at the edge in the direction of travel, and it mirrors the keys for right-to-left layouts.
 */
package zendesk.ui.android.conversation.composer

import android.content.res.Configuration
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import zendesk.ui.android.R

@Suppress("MagicNumber")
@Composable
internal fun composerMaxLinesCount(): Int {
    // Only landscape uses the landscape count; portrait, square and undefined orientations all
    // fall back to the portrait resource.
    return if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        integerResource(id = R.integer.zuia_message_composer_max_line_count_landscape)
    } else {
        integerResource(id = R.integer.zuia_message_composer_max_line_count_portrait)
    }
}

@Composable
internal fun sendButtonEnterTransition(direction: Int = 0): EnterTransition {
    // The lambda receives the full width of the content. With a width of 200, direction 0 starts
    // the button 100 pixels to the right and direction 1 starts it 100 pixels to the left.
    return slideInHorizontally(initialOffsetX = { offset ->
        slideTransitionOffset(offset, direction)
    }) + fadeIn()
}

@Composable
internal fun sendButtonExitTransition(direction: Int = 0): ExitTransition {
    return slideOutHorizontally(targetOffsetX = { offset ->
        slideTransitionOffset(offset, direction)
    }) + fadeOut()
}

/**
 * Only a direction of 1 flips the sign, so 0, the default, or any other value slides to the right.
 * Division truncates: an offset of 101 gives 50, or -50 when direction is 1.
 */
internal fun slideTransitionOffset(offset: Int, direction: Int): Int {
    return if (direction == 1) {
        -offset / 2
    } else {
        offset / 2
    }
}

/**
 * Returns true when the event is consumed, so the text field skips its own handling; returns false
 * for all other events.
 */
@Suppress("ComplexCondition")
internal fun composerKeyEventHandler(
    keyEvent: KeyEvent,
    textFieldValue: TextFieldValue,
    focusManager: FocusManager,
    localLayoutDirection: LayoutDirection,
    setCursorPosition: (position: Int) -> Unit
): Boolean {
    // Keeps the position within 0..textLength; for example, with a length of 5, a position of 6
    // becomes 5 and -1 becomes 0.
    fun clampCursor(
        textLength: Int,
        position: Int
    ) = position.coerceIn(0, textLength)

    // Backward moves read the selection start and forward moves read its end, so a range selection
    // moves from the edge nearest the direction of travel.
    val selectionStart = textFieldValue.selection.start
    val selectionEnd = textFieldValue.selection.end
    val length = textFieldValue.text.length

    // Only key-down events are handled; key-up events return false and are not consumed.
    if (keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
        // Arrow keys move the cursor, or leave the field when it is already at the edge
        return when {
            // Example: in "abc" with the cursor at 2 the cursor moves to 1; with it at 0, focus
            // moves left out of the field.
            keyEvent.key == Key.DirectionLeft && localLayoutDirection == LayoutDirection.Ltr -> {
                if (selectionStart == 0) {
                    focusManager.moveFocus(FocusDirection.Left)
                } else {
                    setCursorPosition(clampCursor(length, selectionStart - 1))
                }
                true
            }
            // In right-to-left text, Left moves forward through the text: the end plus one, or
            // focus Next once the end equals the length.
            keyEvent.key == Key.DirectionLeft && localLayoutDirection == LayoutDirection.Rtl -> {
                if (selectionEnd == length) {
                    focusManager.moveFocus(FocusDirection.Next)
                } else {
                    setCursorPosition(clampCursor(length, selectionEnd + 1))
                }
                true
            }
            // In right-to-left text, Right moves backward through the text, and at position 0
            // focus moves right.
            keyEvent.key == Key.DirectionRight && localLayoutDirection == LayoutDirection.Rtl -> {
                if (selectionStart == 0) {
                    focusManager.moveFocus(FocusDirection.Right)
                } else {
                    setCursorPosition(clampCursor(length, selectionStart - 1))
                }
                true
            }
            // Example: in "abc" with the end at 3, which equals the length, focus moves Next; at 1
            // the cursor moves to 2.
            keyEvent.key == Key.DirectionRight && localLayoutDirection == LayoutDirection.Ltr -> {
                if (selectionEnd == length) {
                    focusManager.moveFocus(FocusDirection.Next)
                } else {
                    setCursorPosition(clampCursor(length, selectionEnd + 1))
                }
                true
            }
            else -> {
                // Other keys are not consumed, so the text field still receives them.
                return false
            }
        }
    } else {
        return false
    }
}
