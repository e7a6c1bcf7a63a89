package com.blockchain.settings.paymentmethods.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.toDataResource
import com.blockchain.settings.navigation.toBankDetail
import com.blockchain.settings.navigation.toCardDetail
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.settings.paymentmethods.detail.PAYMENT_METHOD_UPDATED
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/**
 * The cards and bank accounts the user linked; each opens its detail sheet, which can remove it.
 * The list is read again when a sheet reports a removal.
 */
@Composable
fun PaymentMethods(backNavigation: () -> Unit) {
    val service: LinkedPaymentMethodsService = koinInject()
    val navController = localNavControllerProvider.current
    val savedState = navController.currentBackStackEntry?.savedStateHandle
    var methods by remember { mutableStateOf<DataResource<List<PaymentMethod>>>(DataResource.Loading) }
    var reloads by remember { mutableStateOf(0) }
    LaunchedEffect(savedState) {
        savedState?.getStateFlow(PAYMENT_METHOD_UPDATED, false)?.collect { updated ->
            if (updated) {
                savedState[PAYMENT_METHOD_UPDATED] = false
                reloads++
            }
        }
    }
    LaunchedEffect(reloads) {
        methods = service.linkedCardsAndBanks().toDataResource()
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_payment_methods), onBackButtonClick = backNavigation)
        when (val current = methods) {
            DataResource.Loading ->
                ShimmerLoadingCard(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing), rowCount = 2)
            is DataResource.Error -> Text(
                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                text = stringResource(R.string.settings_error_generic),
                color = AppTheme.colors.error
            )
            is DataResource.Data -> if (current.data.isEmpty()) {
                Text(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    text = stringResource(R.string.settings_payment_methods_empty),
                    style = AppTheme.typography.body1,
                    color = AppTheme.colors.body
                )
            } else {
                LazyColumn(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
                    roundedCornersItems(items = current.data) { method ->
                        when (method) {
                            is PaymentMethod.Card -> DefaultTableRow(
                                primaryText = method.uiLabel(),
                                secondaryText = "•••• ${method.endDigits}",
                                onClick = { navController.toCardDetail(method.cardId) }
                            )
                            is PaymentMethod.Bank -> DefaultTableRow(
                                primaryText = method.bankName,
                                secondaryText = "${method.accountType} •••• ${method.accountEnding}",
                                onClick = { navController.toBankDetail(method.bankId) }
                            )
                            else -> Unit
                        }
                    }
                }
            }
        }
    }
}
