/*
 * Shows an info-type pill on the ChromePill with text from a caller-supplied string resource and
 * the filled alert icon, which stays untinted, unlike the copied and two-factor pills.
 */
package com.blockchain.settings.dashboard.composable

import com.blockchain.chrome.ChromePill
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.utils.TextValue

internal suspend fun ChromePill.showInfoPill(text: TextValue.IntResValue) {
    this.show(
        PillAlert(text = text, icon = Icons.Filled.Alert, type = PillAlertType.Info)
    )
}
