package com.blockchain.presentation.utils

/**
 * Whether the app shows its rebranded look. No file switches it on (no rebranded screen or remote
 * flag is in the tree), so it stays off.
 */
object RebrandingState {
    val isEnabled: Boolean = false
}
