/*
 * Screens that Continue navigates to, one per migration status; LaunchApp covers users outside any
 * migration.
 */
package com.blockchain.sofimigration.intro

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface SofiIntroNavigationEvent : NavigationEvent {
    object SsnVerification : SofiIntroNavigationEvent
    object Pending : SofiIntroNavigationEvent
    object Success : SofiIntroNavigationEvent
    object LaunchApp : SofiIntroNavigationEvent
}
