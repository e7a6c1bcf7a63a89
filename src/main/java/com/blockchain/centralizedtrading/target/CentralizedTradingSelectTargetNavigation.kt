/*
 * Declares the sealed navigation event type that the view model is parameterised with.
 */
package com.blockchain.centralizedtrading.target

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed class CentralizedTradingSelectTargetNavigation : NavigationEvent
