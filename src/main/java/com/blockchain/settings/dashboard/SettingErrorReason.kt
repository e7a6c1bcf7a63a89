/*
 * Names four kinds of settings error, from Generic through Logout.
 */
package com.blockchain.settings.dashboard

enum class SettingErrorReason {
    Generic,
    WalletId,
    TwoFA,
    Logout
}
