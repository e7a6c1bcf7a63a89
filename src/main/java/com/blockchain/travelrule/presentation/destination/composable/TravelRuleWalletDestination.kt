package com.blockchain.travelrule.presentation.destination.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.travelrule.domain.models.Vasp
import com.blockchain.travelrule.presentation.destination.TravelRuleSelectedWalletDestination
import com.blockchain.travelrule.presentation.destination.TravelRuleWalletDestinationIntent
import com.blockchain.travelrule.presentation.destination.TravelRuleWalletDestinationNavigation
import com.blockchain.travelrule.presentation.destination.TravelRuleWalletDestinationViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The wallet's destination: the providers of the travel rule's list, narrowed by a search, and a
 * last row for a wallet held elsewhere. The chosen one is checked.
 */
@Composable
fun TravelRuleWalletDestination(
    selectedDestination: TravelRuleSelectedWalletDestination?,
    onVaspSelected: (Vasp) -> Unit,
    onOtherSelected: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val viewModel: TravelRuleWalletDestinationViewModel =
        koinViewModel(scope = payloadScope, parameters = { parametersOf(selectedDestination) })
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    LaunchedEffect(viewModel) {
        viewModel.viewCreated(ModelConfigArgs.NoArgs)
        viewModel.navigationEventFlow.collect { event ->
            when (event) {
                is TravelRuleWalletDestinationNavigation.VaspSelected -> onVaspSelected(event.selected)
                TravelRuleWalletDestinationNavigation.OtherSelected -> onOtherSelected()
            }
        }
    }

    Column(modifier = Modifier.fillMaxWidth().background(AppColors.background)) {
        SheetHeader(
            title = stringResource(R.string.travel_rule_select_destination_title),
            onClosePress = onBackPressed
        )
        CancelableOutlinedSearch(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            placeholder = stringResource(R.string.common_search),
            value = state.searchQuery,
            onQueryChanged = { viewModel.onIntent(TravelRuleWalletDestinationIntent.Search(it)) }
        )
        LazyColumn(modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)) {
            when (val vasps = state.vasps) {
                is DataResource.Data -> items(vasps.data, key = { it.id }) { vasp ->
                    Item(
                        tag = vasp.id,
                        text = vasp.name,
                        selected = (state.selectedDestination as? TravelRuleSelectedWalletDestination.Provider)?.vaspId == vasp.id,
                        onClick = { viewModel.onIntent(TravelRuleWalletDestinationIntent.SelectVasp(vasp)) }
                    )
                }
                is DataResource.Error -> item {
                    Item(
                        tag = "RELOAD",
                        text = stringResource(R.string.common_try_again),
                        selected = false,
                        onClick = { viewModel.onIntent(TravelRuleWalletDestinationIntent.Reload) }
                    )
                }
                DataResource.Loading -> {}
            }
            item {
                Item(
                    tag = "OTHER",
                    text = stringResource(R.string.travel_rule_destination_other),
                    selected = state.selectedDestination == TravelRuleSelectedWalletDestination.Other,
                    onClick = { viewModel.onIntent(TravelRuleWalletDestinationIntent.SelectOther) }
                )
            }
        }
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
    }
}

@Composable
private fun Item(tag: String, text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.backgroundSecondary)
            .clickable(id = tag, onClick = onClick)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3,
        )
        if (selected) {
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
            Image(imageResource = Icons.Check.withTint(AppTheme.colors.primary))
        }
    }
}
