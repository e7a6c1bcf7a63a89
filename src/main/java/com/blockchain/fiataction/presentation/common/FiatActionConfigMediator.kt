package com.blockchain.fiataction.presentation.common

/**
 * Hands the deposit or withdrawal entered on to the screens after the amount, which read it when
 * they are built. One per signed-in wallet.
 */
class FiatActionConfigMediator {
    private var current: FiatActionConfig? = null

    val config: FiatActionConfig
        get() = checkNotNull(current) { "no fiat action entered" }

    fun isInitialized(): Boolean = current != null

    fun update(config: FiatActionConfig) {
        current = config
    }
}
