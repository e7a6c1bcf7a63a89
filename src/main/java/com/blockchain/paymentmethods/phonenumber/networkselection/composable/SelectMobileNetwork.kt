package com.blockchain.paymentmethods.phonenumber.networkselection.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.setResult
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.domain.paymentmethods.model.PhoneNumberNetwork
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.ImmutableSet

/** The mobile networks to link a phone number on; the one tapped goes back as MOBILE_NETWORK_SELECTED. */
@Composable
fun SelectMobileNetwork(
    networks: ImmutableSet<PhoneNumberNetwork>,
    onBack: () -> Unit,
) {
    val navController = localNavControllerProvider.current
    Column {
        SheetHeader(title = stringResource(R.string.select_mobile_network), onClosePress = onBack)
        networks.forEach { network ->
            DefaultTableRow(
                primaryText = network.name,
                onClick = {
                    navController.setResult("MOBILE_NETWORK_SELECTED", network)
                    onBack()
                },
            )
        }
    }
}
