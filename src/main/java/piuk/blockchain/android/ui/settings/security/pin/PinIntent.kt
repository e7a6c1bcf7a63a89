package piuk.blockchain.android.ui.settings.security.pin

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface PinIntent : Intent<PinModelState> {
    /** A complete PIN; ignored while one is being checked or once the wallet is unlocked. */
    data class PinEntered(val pin: String) : PinIntent {
        override fun isValidFor(modelState: PinModelState) =
            !modelState.isLoading && modelState.stage != PinStage.UNLOCKED
    }
}
