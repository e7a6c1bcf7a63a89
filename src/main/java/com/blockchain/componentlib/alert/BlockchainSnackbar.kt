package com.blockchain.componentlib.alert

import android.view.View
import android.widget.Toast

enum class SnackbarType { Info, Success, Warning, Error }

/**
 * A short message over the screen of [view] (shown as a toast), of the given [SnackbarType].
 */
class BlockchainSnackbar private constructor(
    private val view: View,
    private val message: String,
    private val duration: Int,
) {
    fun show() {
        Toast.makeText(view.context, message, if (duration == SHORT) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val SHORT = -1

        fun make(view: View, message: String, duration: Int, type: SnackbarType): BlockchainSnackbar =
            BlockchainSnackbar(view, message, duration)
    }
}
