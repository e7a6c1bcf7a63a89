/*
 * Shows a bottom sheet asking the user to approve or deny a login request. The choice goes back to
 * the previous back stack entry's saved state under the APPROVE_LOGIN_REQUEST key. Both buttons
 * write the result, then dismiss. Closing the sheet any other way only dismisses and writes
 * nothing.
 */
package com.blockchain.flowlogin.sso

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Mobile
import com.blockchain.componentlib.sheets.BottomSheet
import com.blockchain.componentlib.sheets.BottomSheetButton
import com.blockchain.componentlib.sheets.ButtonType
import com.blockchain.stringResources.R

@Composable
fun ExternalApprovalSheet(dismiss: () -> Unit) {
    val navController = LocalNavControllerProvider.current
    // This is null when there is no previous entry; the buttons then dismiss without storing any
    // result.
    val entryResultKey = navController.previousBackStackEntry?.savedStateHandle

    // The remember keys rebuild the click handlers only when the saved state handle or the dismiss
    // callback changes.
    BottomSheet(
        icon = Icons.Mobile,
        title = stringResource(R.string.login_approval_dialog_title),
        body = stringResource(R.string.login_approval_dialog_message),
        buttons = listOfNotNull(
            BottomSheetButton(
                buttonType = ButtonType.PRIMARY,
                onClick = remember(entryResultKey, dismiss) {
                    {
                        entryResultKey?.set("APPROVE_LOGIN_REQUEST", true)
                        dismiss()
                    }
                },
                content = stringResource(R.string.common_approve)
            ),
            BottomSheetButton(
                buttonType = ButtonType.MINIMAL,
                onClick = remember(entryResultKey, dismiss) {
                    {
                        // Deny stores false under the same key, so the reader can tell an explicit
                        // refusal from a missing value.
                        entryResultKey?.set("APPROVE_LOGIN_REQUEST", false)
                        dismiss()
                    }
                },
                content = stringResource(R.string.common_deny)
            )
        ),
        onDismissRequest = remember(dismiss) { { dismiss() } }
    )
}
