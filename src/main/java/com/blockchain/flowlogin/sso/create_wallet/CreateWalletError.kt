package com.blockchain.flowlogin.sso.create_wallet

/**
 * Sealed, so a when over it can be exhaustive; RecaptchaFailed is its only case.
 */
internal sealed class CreateWalletError {
    data object RecaptchaFailed : CreateWalletError()
}
