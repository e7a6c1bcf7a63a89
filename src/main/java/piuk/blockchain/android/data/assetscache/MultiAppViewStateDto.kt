/*
 * Defines a data shape that kotlinx.serialization can encode and decode, bundling mode switcher
 * options, navigation selections, the dashboard destination and a centralized trading flag.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.ChromeModeOptions
import com.blockchain.chrome.ChromeTopNavigationItem
import com.blockchain.chrome.navigation.ChromeDashboardDestination
import kotlinx.serialization.Serializable

/**
 * Each property type must itself be serializable; the first three fields may be null, while the
 * selected bottom item and dashboard are always required.
 */
@Serializable
data class MultiAppViewStateDto(
    val modeSwitcherOptions: ChromeModeOptions?,
    val selectedTopNavigationItem: ChromeTopNavigationItem?,
    val bottomNavigationItems: List<ChromeBottomNavigationItem>?,
    val selectedBottomNavigationItem: ChromeBottomNavigationItem,
    val dashboard: ChromeDashboardDestination,
    val shouldUseCentralizedTrading: Boolean
)
