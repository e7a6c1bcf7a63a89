/*
 * Navigation targets after verification: launching the app directly, or a pending screen once the
 * SSN was accepted.
 */
package com.blockchain.sofimigration.ssn

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface SofiSsnNavigationEvent : NavigationEvent {
    data object LaunchApp : SofiSsnNavigationEvent
    data object Pending : SofiSsnNavigationEvent
}
