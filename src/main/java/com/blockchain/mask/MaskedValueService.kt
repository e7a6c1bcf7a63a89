/*
 * Holds an observable should-mask flag and a method for changing it.
 */
package com.blockchain.mask

import kotlinx.coroutines.flow.StateFlow

interface MaskedValueService {
    val shouldMask: StateFlow<Boolean>
    fun toggleMaskState()
}
