package com.blockchain.usermigration.presentation.ui.termsandconditions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.usermigration.MigrationFailedError
import com.blockchain.usermigration.presentation.ui.common.MigrationNavEvent
import com.blockchain.usermigration.presentation.ui.migrationcurrencies.MigrationBalancesIntent
import com.blockchain.usermigration.presentation.ui.migrationcurrencies.MigrationBalancesViewModel
import org.koin.compose.viewmodel.koinViewModel

/** The migration's terms; agreeing migrates, then shows the migration in progress or its failure. */
@Composable
fun ExternalBrokerageMigrationTermsAndConditionsScreen(
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    navigateToMigrationInProgress: () -> Unit,
    navigateToMigrationFailed: (MigrationFailedError) -> Unit,
    model: MigrationBalancesViewModel = koinViewModel(scope = payloadScope),
) {
    LaunchedEffect(model) {
        model.navigationEventFlow.collect {
            when (it) {
                MigrationNavEvent.MigrationInProgress -> navigateToMigrationInProgress()
                is MigrationNavEvent.MigrationFailed -> navigateToMigrationFailed(it.error)
                MigrationNavEvent.CurrenciesConsolidation -> {}
            }
        }
    }
    val state = model.viewState.collectAsStateLifecycleAware().value
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        NavigationBar(title = "", onBackButtonClick = onBackClicked, onCloseButtonClick = onCloseClicked)
        Text(
            text = stringResource(R.string.bakkt_agreement_for_terms_and_conditions),
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            color = AppColors.body,
            style = AppTheme.typography.body2
        )
        Spacer(Modifier.weight(1f))
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.upgrade),
            state = if (state.isLoading) ButtonState.Loading else ButtonState.Enabled,
            onClick = { model.onIntent(MigrationBalancesIntent.Migrate) }
        )
    }
}
