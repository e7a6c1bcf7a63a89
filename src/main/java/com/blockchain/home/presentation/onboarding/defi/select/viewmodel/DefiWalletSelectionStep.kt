/*
 * Names the two input steps the DeFi wallet unlock screen can show.
 */
package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

enum class DefiWalletSelectionStep {
    PASSWORD,
    SMS_2FA
}
