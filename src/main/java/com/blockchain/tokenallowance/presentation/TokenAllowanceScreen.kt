package com.blockchain.tokenallowance.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The approval of [spender]'s allowance of [assetNetworkTicker]: one button; how it ended goes to [onResult]. */
@Composable
fun TokenAllowance(
    assetNetworkTicker: String,
    spender: String,
    onBack: () -> Unit,
    onResult: (TokenAllowanceStatus) -> Unit
) {
    val viewModel: TokenAllowanceViewModel = koinViewModel(scope = payloadScope, key = assetNetworkTicker + spender) {
        parametersOf(assetNetworkTicker, spender)
    }
    val isApproving by viewModel.isApproving.collectAsStateLifecycleAware()
    val status by viewModel.status.collectAsStateLifecycleAware()
    LaunchedEffect(status) { status?.let(onResult) }

    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.token_allowance_title, assetNetworkTicker), onBackButtonClick = onBack)
        Text(
            text = stringResource(R.string.token_allowance_description, spender.abbreviate(6, 4), assetNetworkTicker),
            modifier = Modifier.padding(AppTheme.dimensions.standardSpacing),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body
        )
        PrimaryButton(
            text = stringResource(R.string.token_allowance_approve),
            onClick = viewModel::approve,
            state = if (isApproving) ButtonState.Loading else ButtonState.Enabled,
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing)
        )
    }
}
