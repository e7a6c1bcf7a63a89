package com.blockchain.sofimigration.success.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.sofimigration.navigation.SofiDestination
import com.blockchain.sofimigration.success.SofiSuccessIntent
import com.blockchain.sofimigration.success.SofiSuccessViewModel
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/** The migration is done: the balances moved over, a way to report wrong ones, and on to the app. */
@Composable
fun SofiSuccessScreen(exit: () -> Unit) {
    val viewModel: SofiSuccessViewModel = koinViewModel(scope = payloadScope)
    val navController = LocalNavControllerProvider.current
    LaunchedEffect(viewModel) { viewModel.onIntent(SofiSuccessIntent.LoadData) }
    val state = viewModel.viewState.collectAsStateLifecycleAware().value

    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = "", onBackButtonClick = exit)
        Column(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            SimpleText(
                text = stringResource(R.string.sofi_success_title),
                style = ComposeTypographies.Title3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start
            )
            (state.balances as? DataResource.Data)?.data?.forEach { balance ->
                DefaultTableRow(primaryText = balance.name, secondaryText = balance.balanceWithTicker, onClick = null)
            }
            MinimalPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sofi_success_wrong_balances),
                onClick = { navController.navigateTo(SofiDestination.WrongBalances) }
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.go_to_dashboard),
                onClick = exit
            )
        }
    }
}
