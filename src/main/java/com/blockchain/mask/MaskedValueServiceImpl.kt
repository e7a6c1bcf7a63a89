package com.blockchain.mask

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds whether balances are hidden for the app's lifetime; they show until the user hides them. */
class MaskedValueServiceImpl : MaskedValueService {
    private val state = MutableStateFlow(false)

    override val shouldMask: StateFlow<Boolean> = state.asStateFlow()

    override fun toggleMaskState() {
        state.value = !state.value
    }
}
