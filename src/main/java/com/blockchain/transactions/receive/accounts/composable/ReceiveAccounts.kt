package com.blockchain.transactions.receive.accounts.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.transactions.receive.accounts.ReceiveAccountItem
import com.blockchain.transactions.receive.accounts.ReceiveAccountsIntent
import com.blockchain.transactions.receive.accounts.ReceiveAccountsNavigation
import com.blockchain.transactions.receive.accounts.ReceiveAccountsViewModel
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail
import org.koin.androidx.compose.koinViewModel

/** The accounts the user can receive on; a tap opens the account's address. */
@Composable
fun ReceiveAccounts(
    viewModel: ReceiveAccountsViewModel = koinViewModel(scope = payloadScope),
    onBackPressed: () -> Unit
) {
    val navController = localNavControllerProvider.current
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            is ReceiveAccountsNavigation.AccountDetail -> navController.toReceiveAccountDetail(event.account)
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        NavigationBar(title = stringResource(R.string.receive_accounts_title), onBackButtonClick = onBackPressed)
        PrimaryOutlinedTextInput(
            value = state.searchTerm,
            onValueChange = { viewModel.onIntent(ReceiveAccountsIntent.Search(it)) },
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            placeholder = stringResource(R.string.receive_accounts_search),
            singleLine = true
        )
        when (val accounts = state.accounts) {
            DataResource.Loading -> LoadingIndicator(color = AppColors.primary)
            is DataResource.Error -> Message(stringResource(R.string.receive_accounts_error))
            is DataResource.Data -> if (accounts.data.isEmpty()) {
                Message(stringResource(R.string.receive_accounts_none))
            } else {
                AccountList(accounts.data) { viewModel.onIntent(ReceiveAccountsIntent.AccountSelected(it.account)) }
            }
        }
    }
}

@Composable
private fun AccountList(accounts: List<ReceiveAccountItem>, onClick: (ReceiveAccountItem) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(accounts, key = { it.account.id }) { item ->
            DefaultTableRow(
                primaryText = item.assetName,
                secondaryText = item.label,
                onClick = { onClick(item) }
            )
        }
    }
}

@Composable
private fun Message(text: String) {
    SimpleText(
        text = text,
        style = ComposeTypographies.Body1,
        color = ComposeColors.Body,
        gravity = ComposeGravities.Center,
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing)
    )
}
