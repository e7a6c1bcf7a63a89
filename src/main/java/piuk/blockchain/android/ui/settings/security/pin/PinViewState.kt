package piuk.blockchain.android.ui.settings.security.pin

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class PinViewState(
    val stage: PinStage,
    val isLoading: Boolean,
    val error: PinError?,
    val validatedPin: String? = null,
) : ViewState
