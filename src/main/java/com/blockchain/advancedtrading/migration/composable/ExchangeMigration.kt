package com.blockchain.advancedtrading.migration.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.advancedtrading.migration.ExchangeMigrationIntent
import com.blockchain.advancedtrading.migration.ExchangeMigrationStatus
import com.blockchain.advancedtrading.migration.ExchangeMigrationViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/** The exchange balances to move into the trading account, and the move. */
@Composable
fun ExchangeMigration(onBack: () -> Unit) {
    val viewModel = koinViewModel<ExchangeMigrationViewModel>(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.adv_trading_exchange_migration), onBackButtonClick = onBack)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        ) {
            state.balances.forEach {
                KeyValueTableRow(key = it.currencyBalance.toStringWithSymbol(), value = it.fiatBalance.toStringWithSymbol())
            }
            when (val status = state.status) {
                is DataResource.Data -> when (status.data) {
                    ExchangeMigrationStatus.WaitingUserConfirmation, ExchangeMigrationStatus.InProgress -> PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.common_continue),
                        state = if (status.data == ExchangeMigrationStatus.InProgress) ButtonState.Loading else ButtonState.Enabled,
                        onClick = { viewModel.onIntent(ExchangeMigrationIntent.Migrate) },
                    )
                    ExchangeMigrationStatus.Success, ExchangeMigrationStatus.Failed -> Text(
                        text = stringResource(
                            if (status.data == ExchangeMigrationStatus.Success) R.string.common_done else R.string.common_error
                        ),
                        style = AppTheme.typography.body1,
                        color = AppTheme.colors.body,
                    )
                }
                else -> {}
            }
        }
    }
}
