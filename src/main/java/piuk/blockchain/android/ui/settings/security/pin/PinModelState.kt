package piuk.blockchain.android.ui.settings.security.pin

import com.blockchain.commonarch.presentation.mviv2.ModelState

/**
 * [firstPin] holds a new PIN between its two entries; [validatedPin] is the stored PIN once entered right.
 */
data class PinModelState(
    val stage: PinStage,
    val firstPin: String? = null,
    val isLoading: Boolean = false,
    val error: PinError? = null,
    val validatedPin: String? = null,
) : ModelState
