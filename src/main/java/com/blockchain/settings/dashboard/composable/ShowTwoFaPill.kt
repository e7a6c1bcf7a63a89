/*
 * Shows a success-type pill reporting that two-factor authentication was turned on or off, with
 * the filled lock icon tinted in the caller's success colour. The message is the enabled or
 * disabled string, filled in with the two-factor title string as its argument.
 */
package com.blockchain.settings.dashboard.composable

import androidx.compose.ui.graphics.Color
import com.blockchain.chrome.ChromePill
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.lock
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.settings.dashboard.SettingsNavigation
import com.blockchain.stringResources.R

internal suspend fun ChromePill.showTwoFaPill(
    navigation: SettingsNavigation,
    successColor: Color
) {
    // The navigation must be TwoFAUpdated, because passing any other SettingsNavigation subtype
    // makes this cast throw.
    val isEnabled = (navigation as SettingsNavigation.TwoFAUpdated).isEnabled
    this.show(
        PillAlert(
            text = TextValue.IntResValue(
                if (isEnabled) R.string.key_enabled else R.string.key_disabled,
                listOf(TextValue.IntResValue(R.string.security_two_fa_title))
            ),
            icon = Icons.Filled.lock.withTint(successColor),
            type = PillAlertType.Success
        )
    )
}
