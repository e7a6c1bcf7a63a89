package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

/**
 * What went wrong in the DeFi wallet selection: the list failed to load, the password or the PIN
 * was refused, or anything else (its message).
 */
sealed class DefiWalletSelectionError(message: String? = null) : Exception(message) {
    object ListLoading : DefiWalletSelectionError()
    object PinValidationFailed : DefiWalletSelectionError()
    class Generic(message: String) : DefiWalletSelectionError(message)

    sealed class Password : DefiWalletSelectionError() {
        object WrongPassword : Password()
    }
}
