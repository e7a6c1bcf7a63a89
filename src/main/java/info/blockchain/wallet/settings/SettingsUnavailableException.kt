package info.blockchain.wallet.settings

/** The wallet's settings cannot be reached (no unlocked wallet to read them for). */
class SettingsUnavailableException : Exception("Wallet settings are unavailable")
