package com.blockchain.home.presentation.recoveryphrase.composable

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.forgetWallet
import com.blockchain.stringResources.R
import org.koin.compose.koinInject
import piuk.blockchain.android.ui.login.auth.LoginActivity

/**
 * Asked before recovering an account whose DeFi wallet password is lost (the wallet selection's
 * Recover my account): confirming logs out of this device, as settings' log out does, and opens the
 * login on its recovery phrase import (LoginActivity's startWithRecovery); cancel leaves the sheet.
 */
@Composable
fun LogoutToRecoverConfirmationScreen(
    onCancelClicked: () -> Unit,
) {
    val context = LocalContext.current
    val authSnapshot = koinInject<AuthSnapshot>()
    val authPrefs = koinInject<AuthPrefs>()
    Column(
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        Text(
            text = stringResource(R.string.logout_to_recover_title),
            style = AppTheme.typography.title3,
            color = AppTheme.colors.title,
        )
        Text(
            text = stringResource(R.string.logout_to_recover_description),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body,
        )
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.logout_to_recover_confirm),
            onClick = {
                authPrefs.forgetWallet(authSnapshot)
                context.startActivity(
                    LoginActivity.newIntent(context, startWithRecovery = true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            },
        )
        MinimalSecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_cancel),
            onClick = onCancelClicked,
        )
    }
}
