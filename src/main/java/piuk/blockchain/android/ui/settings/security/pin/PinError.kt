package piuk.blockchain.android.ui.settings.security.pin

enum class PinError {
    MISMATCH,
    INCORRECT_PIN,
    FAILED,
}
