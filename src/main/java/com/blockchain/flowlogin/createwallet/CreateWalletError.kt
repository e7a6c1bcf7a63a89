/*
 * Closed set of create-wallet failures; the only case is a recaptcha failure.
 */
package com.blockchain.flowlogin.createwallet

sealed class CreateWalletError {
    data object RecaptchaFailed : CreateWalletError()
}
