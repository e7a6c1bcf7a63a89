/*
 * Render-ready screen state: the typed digits, any error, and the verify button state derived by
 * reduce.
 */
package com.blockchain.sofimigration.ssn

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState

data class SofiSsnViewState(
    val ssn4digitInput: String,
    val error: SofiSsnError?,
    val verifyState: ButtonState
) : ViewState
