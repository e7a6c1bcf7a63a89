package com.blockchain.settings.security

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.settings.navigation.toChangePasswordBackupPhraseWarning
import com.blockchain.stringResources.R

/**
 * The password of the wallet: what it protects, and the warning to read before changing it.
 * [onDestinationChanged] leaves the screen.
 */
@Composable
fun ChangePasswordScreen(onDestinationChanged: () -> Unit) {
    val navController = localNavControllerProvider.current
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_change_password), onBackButtonClick = onDestinationChanged)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            Text(
                text = stringResource(R.string.settings_change_password_description),
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_password_backup_warning_title),
                onClick = { navController.toChangePasswordBackupPhraseWarning() }
            )
        }
    }
}
