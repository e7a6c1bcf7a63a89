/*
 * Raw SSN screen state: the typed digits, a loading flag, whether verifying is still allowed, and
 * the current error.
 */
package com.blockchain.sofimigration.ssn

import com.blockchain.commonarch.presentation.mvi_v2.ModelState

data class SofiSsnModelState(
    val ssn4digitInput: String = "",
    val isLoading: Boolean = false,
    val canVerify: Boolean = true,
    val error: SofiSsnError? = null
) : ModelState
