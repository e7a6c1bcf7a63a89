/*
 * The user actions the update-margin screen feeds into the MVI pipeline, each an Intent over
 * UpdateMarginModelState: a keypad press, a preset percentage choice and submission. The two
 * intents that carry a payload write their own equals, hashCode and toString, so two intents with
 * the same payload compare equal, as data classes would.
 */
package com.blockchain.perps.presentation.manage

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage

sealed interface UpdateMarginIntent : Intent<UpdateMarginModelState> {
    class KeyboardClick(val button: KeyboardButton) : UpdateMarginIntent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is KeyboardClick) return false
            return button == other.button
        }

        override fun hashCode(): Int {
            return button.hashCode()
        }

        override fun toString(): String {
            return "KeyboardClick(button=$button)"
        }
    }

    /**
     * Submit carries no data, so a single data object instance serves every submission.
     */
    data object Submit : UpdateMarginIntent

    class PrefilledPercentageSelected(val percentage: PrefilledPercentage) : UpdateMarginIntent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrefilledPercentageSelected) return false
            // PrefilledPercentage has entries, so it is an enum, and comparing by reference here
            // gives the same result as value equality.
            return percentage === other.percentage
        }

        override fun hashCode(): Int {
            return percentage.hashCode()
        }

        override fun toString(): String {
            return "PrefilledPercentageSelected(percentage=$percentage)"
        }
    }
}
