package com.blockchain.home.presentation.support

/** Whether the support chat SDK was started in this process (it is started once, on first use). */
object ZendeskPresenter {
    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun markInitialized() {
        initialized = true
    }
}
