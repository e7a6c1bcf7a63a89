/*
 * Holds an editable field's text with its error and focus flags.
 */
package com.blockchain.perps.presentation.viewmodel

data class EditFieldState(
    val input: String,
    val hasError: Boolean,
    val isFocused: Boolean
)
