package com.blockchain.settings.kyc.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/** The user's verification level and what it allows. */
@Composable
fun KycLimits(onBackClicked: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_kyc_limits), onBackButtonClick = onBackClicked)
        Text(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.settings_kyc_limits_unverified),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body
        )
    }
}
