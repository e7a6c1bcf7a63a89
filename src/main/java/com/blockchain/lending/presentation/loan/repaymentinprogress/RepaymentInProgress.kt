package com.blockchain.lending.presentation.loan.repaymentinprogress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency

/**
 * The sheet of a DeFi loan whose repayment in [asset] is sent and not yet confirmed: the repayment
 * can be followed on the explorer (when [explorerUrl] is known) until the collateral comes back.
 */
@Composable
fun RepaymentInProgress(
    asset: Currency,
    explorerUrl: String?,
    onDone: () -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        Text(
            text = stringResource(R.string.loan_repayment_in_progress_title),
            style = AppTheme.typography.title3,
            color = AppTheme.colors.title
        )
        Text(
            text = stringResource(R.string.loan_repayment_in_progress_description, asset.displayTicker),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body
        )
        explorerUrl?.let { url ->
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.view_on_explorer),
                onClick = { context.openUrl(url) }
            )
        }
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.common_done), onClick = onDone)
    }
}
