package piuk.blockchain.android.ui.settings.security.pin

/**
 * The screen the PIN screen was opened from.
 */
enum class Screen {
    CREATE_WALLET,
    LOGIN_AUTH_SCREEN,
}
