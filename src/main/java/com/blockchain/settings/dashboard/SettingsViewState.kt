/*
 * Immutable screen state for the settings dashboard: the profile load state, one entry list per
 * section, the logout button state, optional version info and a debug-menu flag.
 */
package com.blockchain.settings.dashboard

import com.blockchain.chrome.ChromeBackgroundColors
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.nabu.BasicProfileInfo

/**
 * As a data class, equality compares every field, including each section list.
 */
data class SettingsViewState(
    val userInitialsBackgroundColors: ChromeBackgroundColors,
    val userProfile: DataResource<BasicProfileInfo>,
    val generalSections: List<SettingsGeneralEntry>,
    val accountSections: List<SettingsAccountEntry>,
    val defiSections: List<SettingsDefiEntry>,
    val securitySections: List<SettingsSecurityEntry>,
    val helpSections: List<SettingsHelpEntry>,
    val aiSections: List<SettingsAiEntry>,
    val dangerZoneSections: List<SettingsDangerZoneEntry>,
    val logoutButtonState: ButtonState,
    val versionInfo: SettingsAppVersionInfo?,
    val showDebugMenu: Boolean
) : ViewState {

    /**
     * Returns the ViewState default unchanged.
     */
    override val hasDisplayableData: Boolean
        get() = super.hasDisplayableData
    /**
     * Also returns the ViewState default unchanged.
     */
    override val isCached: Boolean
        get() = super.isCached
}
