package com.blockchain.earn.detail.rewards.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.domain.earn.EarnProductType
import com.blockchain.earn.detail.rewards.EarnRewardsDetailViewModel
import com.blockchain.earn.savings.detail.common.EarnDetailBalanceRow
import com.blockchain.earn.savings.detail.common.EarnDetailError
import com.blockchain.earn.savings.detail.common.EarnDetailLoading
import com.blockchain.earn.savings.detail.common.EarnDetailValuesRow
import com.blockchain.koin.activeRewards
import com.blockchain.koin.payloadScope
import com.blockchain.koin.staking
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The user's [assetId] in staking or active rewards ([type]): its balance, rate and rewards earned. */
@Composable
fun EarnRewardsDetail(assetId: String, type: EarnProductType, onBack: () -> Unit) {
    val qualifier = if (type == EarnProductType.ACTIVE_REWARDS) activeRewards else staking
    val viewModel: EarnRewardsDetailViewModel = koinViewModel(
        key = "$type/$assetId",
        scope = payloadScope,
        parameters = { parametersOf(assetId, qualifier) },
    )
    val state by viewModel.state.collectAsStateLifecycleAware()
    when (val position = state) {
        DataResource.Loading -> EarnDetailLoading(onBack = onBack, onSupport = onBack)
        is DataResource.Error -> EarnDetailError(onBack = onBack, onSupport = onBack)
        is DataResource.Data -> ChromeSingleScreen {
            Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
                val product = stringResource(
                    if (type == EarnProductType.ACTIVE_REWARDS) R.string.savings_product_kind_active_rewards
                    else R.string.savings_product_kind_staking
                )
                NavigationBar(title = "$product ${position.data.assetTicker}", onBackButtonClick = onBack)
                Column(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
                    EarnDetailBalanceRow(
                        title = stringResource(R.string.savings_balance),
                        fiatBalance = position.data.fiatBalanceDisplay.ifEmpty { null },
                        cryptoBalance = position.data.cryptoBalanceDisplay,
                    )
                    position.data.ratePercentDisplay.takeIf { it.isNotEmpty() }?.let {
                        EarnDetailValuesRow(
                            title = stringResource(R.string.savings_apy),
                            values = listOf(stringResource(R.string.savings_rate_value, it)),
                        )
                    }
                    position.data.accruedInterestDisplay?.let {
                        EarnDetailValuesRow(title = stringResource(R.string.savings_accrued_interest), values = listOf(it))
                    }
                }
            }
        }
    }
}
