/*
 * Shows a success-type pill on the given ChromePill saying the text was copied to the clipboard.
 * It uses the filled copy icon tinted in the success colour the caller passes in.
 */
package com.blockchain.settings.dashboard.composable

import androidx.compose.ui.graphics.Color
import com.blockchain.chrome.ChromePill
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.copy
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.stringResources.R

internal suspend fun ChromePill.showCopiedPill(
    successColor: Color
) {
    this.show(
        PillAlert(
            text = TextValue.IntResValue(R.string.copied_to_clipboard),
            icon = Icons.Filled.copy.withTint(successColor),
            type = PillAlertType.Success
        )
    )
}
