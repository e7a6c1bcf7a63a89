package com.blockchain.commonarch.presentation.mviv2

/**
 * A user action sent to [MviViewModel.onIntent]. An intent that is not valid for the current model
 * state is dropped before [MviViewModel.handleIntent].
 */
interface Intent<in TModelState : ModelState> {
    fun isValidFor(modelState: TModelState): Boolean = true
}
