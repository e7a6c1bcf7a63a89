/*
 * The dashboard's reduce lists both quick actions, Deposit first.
 */
package com.blockchain.perps.presentation.viewmodel

enum class PerpsQuickAction {
    Deposit,
    Withdraw,
}
