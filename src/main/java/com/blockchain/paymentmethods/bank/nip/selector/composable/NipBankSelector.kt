package com.blockchain.paymentmethods.bank.nip.selector.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.paymentmethods.NipBankService
import com.blockchain.domain.paymentmethods.model.NipBank
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrElse
import com.blockchain.stringResources.R

/** The NIP banks to choose from; a tap hands the bank back. */
@Composable
fun NipBankSelector(onBankSelected: (NipBank) -> Unit) {
    val banks by produceState(initialValue = emptyList<NipBank>()) {
        value = payloadScope.get<NipBankService>().banks().getOrElse { emptyList() }
    }
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        SimpleText(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.add_nip_bank_account_bank_name),
            style = ComposeTypographies.Title3,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Start,
        )
        banks.forEach { bank ->
            DefaultTableRow(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
                primaryText = bank.name,
                onClick = { onBankSelected(bank) },
            )
        }
    }
}
