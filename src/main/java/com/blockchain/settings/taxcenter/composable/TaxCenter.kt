package com.blockchain.settings.taxcenter.composable

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.settings.taxcenter.PeriodType
import com.blockchain.settings.taxcenter.TaxCenterIntent
import com.blockchain.settings.taxcenter.TaxCenterNavigation
import com.blockchain.settings.taxcenter.TaxCenterViewModel
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/**
 * The tax center: the period a report covers (months, years or all time, with the range's start
 * and end), the request, and the report once made, to save or share.
 */
@Composable
fun TaxCenter(onBackClicked: () -> Unit) {
    val viewModel: TaxCenterViewModel = koinViewModel(scope = payloadScope)
    val context = LocalContext.current
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            is TaxCenterNavigation.ShareTaxReport -> {
                val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, event.url.orEmpty())
                val started = runCatching {
                    context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }.isSuccess
                viewModel.onIntent(if (started) TaxCenterIntent.ShareCompleted else TaxCenterIntent.ShareCancelled)
            }
            is TaxCenterNavigation.SaveTaxReport -> event.url?.let { url ->
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_tax_center), onBackButtonClick = onBackClicked)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)) {
                PeriodType.entries.forEach { type ->
                    val label = stringResource(
                        when (type) {
                            PeriodType.MONTH -> R.string.settings_tax_period_month
                            PeriodType.YEAR -> R.string.settings_tax_period_year
                            PeriodType.ALL_TIME -> R.string.settings_tax_period_all_time
                        }
                    )
                    if (type == state.periodType) {
                        PrimaryButton(text = label, onClick = {})
                    } else {
                        MinimalSecondaryButton(text = label, onClick = { viewModel.onIntent(TaxCenterIntent.SelectPeriodType(type)) })
                    }
                }
            }
            state.periodSelection?.let { selection ->
                val start = selection.labels[selection.selectedIndex]
                val end = selection.secondaryLabels[selection.trailingSelections]
                DefaultTableRow(
                    primaryText = stringResource(R.string.settings_tax_from),
                    secondaryText = start,
                    onClick = { viewModel.onIntent(TaxCenterIntent.ResetSelection) }
                )
                if (state.isMenuExpanded) {
                    selection.labels.forEachIndexed { index, label ->
                        DefaultTableRow(
                            primaryText = label,
                            onClick = {
                                viewModel.onIntent(TaxCenterIntent.SelectRangeStart(index))
                                viewModel.onIntent(TaxCenterIntent.ResetSelection)
                            }
                        )
                    }
                }
                DefaultTableRow(
                    primaryText = stringResource(R.string.settings_tax_to),
                    secondaryText = end,
                    onClick = {
                        // Each tap moves the end one period on, back to the start after the last one.
                        val next = (selection.trailingSelections + 1) % selection.secondaryLabels.size
                        viewModel.onIntent(TaxCenterIntent.ShiftSelection(next))
                    }
                )
            }
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_tax_request),
                state = state.buttonAvailability.toButtonState(),
                onClick = { viewModel.onIntent(TaxCenterIntent.GenerateReport) }
            )
            if (state.isEmpty) {
                Text(text = stringResource(R.string.settings_tax_empty), style = AppTheme.typography.body1, color = AppTheme.colors.body)
            }
            if (state.isError) {
                Text(text = stringResource(R.string.settings_tax_error), style = AppTheme.typography.body1, color = AppTheme.colors.error)
            }
            state.reportFileName?.let { fileName ->
                Text(text = fileName, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                state.reportMessage?.let { Text(text = it, style = AppTheme.typography.caption1, color = AppTheme.colors.body) }
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.settings_tax_share),
                    onClick = { viewModel.onIntent(TaxCenterIntent.ShareReport) }
                )
                MinimalSecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.settings_tax_save),
                    onClick = { viewModel.onIntent(TaxCenterIntent.SaveReport) }
                )
            }
        }
    }
}
