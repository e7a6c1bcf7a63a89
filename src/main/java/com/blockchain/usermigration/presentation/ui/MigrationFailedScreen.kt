package com.blockchain.usermigration.presentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.alert
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.stringResources.R

/** The migration's failure, with the server's title and description (or the screen's own when blank). */
@Composable
fun MigrationFailedScreen(closeFlow: () -> Unit, title: String, description: String) {
    MigrationResult(
        closeFlow = closeFlow,
        icon = Icons.Filled.alert.withSize(20.dp).withTint(AppColors.error),
        title = title.ifBlank { stringResource(R.string.migration_failed) },
        subtitle = description.ifBlank { stringResource(R.string.something_went_wrong_try_again) }
    )
}
