package piuk.blockchain.android.ui.settings.security.pin

/**
 * Where the PIN screen is: a new PIN typed once then again to confirm it, or the stored PIN asked
 * for; then the wallet is unlocked.
 */
enum class PinStage {
    CREATE,
    CONFIRM,
    ENTER,
    UNLOCKED,
}
