package com.blockchain.earn.dashboard.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardViewModel
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/**
 * The Earn tab: the fixed-term products with their terms and rates, then the flexible rewards rates.
 */
@Composable
fun EarnDashboard(
    listState: LazyListState,
    autoflip: Boolean,
    launchQrScanner: () -> Unit,
    viewModel: EarnDashboardViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    LazyColumn(state = listState, modifier = Modifier.padding(AppTheme.dimensions.standardSpacing)) {
        item {
            Text(
                text = stringResource(R.string.chrome_bottom_navigation_earn),
                style = AppTheme.typography.title2,
                color = AppTheme.colors.title,
            )
        }
        if (state.failed) {
            item { Text(stringResource(R.string.earn_dashboard_load_failed), color = AppTheme.colors.error) }
        }
        if (state.fixedTerm.isNotEmpty()) {
            item { SectionTitle(stringResource(R.string.earn_dashboard_fixed_term)) }
            items(state.fixedTerm) { asset ->
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dimensions.smallSpacing)) {
                    Text(asset.currency, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                    asset.terms.forEach { term ->
                        Text(
                            stringResource(
                                R.string.earn_dashboard_term_rate,
                                term.maturity.value,
                                term.maturity.unit.lowercase(),
                                term.rate.toString(),
                            ),
                            style = AppTheme.typography.paragraph1,
                            color = AppTheme.colors.body,
                        )
                    }
                }
            }
        }
        if (state.flexibleRates.isNotEmpty()) {
            item { SectionTitle(stringResource(R.string.earn_dashboard_flexible)) }
            items(state.flexibleRates.entries.toList()) { (ticker, rate) ->
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dimensions.smallSpacing)) {
                    Text(ticker, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                    Text(
                        stringResource(R.string.earn_dashboard_rate, rate.toString()),
                        style = AppTheme.typography.paragraph1,
                        color = AppTheme.colors.body,
                    )
                }
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.title3,
        color = AppTheme.colors.title,
        modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing),
    )
}
