/*
 * Four display states for an action button, from hidden to loading.
 */
package com.blockchain.perps.presentation.deposit.defi

enum class ActionButtonState {
    INVISIBLE, ENABLED, DISABLED, LOADING
}
