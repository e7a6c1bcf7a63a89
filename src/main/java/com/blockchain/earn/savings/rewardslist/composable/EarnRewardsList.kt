package com.blockchain.earn.savings.rewardslist.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.detail.common.EarnDetailError
import com.blockchain.earn.savings.detail.common.EarnDetailLoading
import com.blockchain.earn.savings.rewardslist.EarnRewardsListViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/** All the user's earn positions, the active ones then the past ones; a tap opens a position. */
@Composable
fun EarnRewardsList(onBack: () -> Unit, onOpenPosition: (EarnPosition) -> Unit) {
    val viewModel: EarnRewardsListViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    when (val content = state.content) {
        DataResource.Loading -> EarnDetailLoading(onBack = onBack, onSupport = onBack)
        is DataResource.Error -> EarnDetailError(onBack = onBack, onSupport = onBack)
        is DataResource.Data -> ChromeSingleScreen {
            Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
                NavigationBar(title = stringResource(R.string.earn_dashboard_earning), onBackButtonClick = onBack)
                LazyColumn(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
                    items(content.data.activePositions + content.data.pastPositions, key = { it.id }) { position ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onOpenPosition(position) }
                                .padding(vertical = AppTheme.dimensions.smallSpacing),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Column {
                                Text(position.title, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                                Text(position.ratePercentDisplay, style = AppTheme.typography.paragraph1, color = AppTheme.colors.body)
                            }
                            Column {
                                Text(position.fiatBalanceDisplay, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                                Text(position.cryptoBalanceDisplay, style = AppTheme.typography.paragraph1, color = AppTheme.colors.body)
                            }
                        }
                    }
                }
            }
        }
    }
}
