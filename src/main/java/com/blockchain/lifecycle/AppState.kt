package com.blockchain.lifecycle

/** Whether the app is in the foreground or the background. */
enum class AppState {
    FOREGROUNDED,
    BACKGROUNDED
}
