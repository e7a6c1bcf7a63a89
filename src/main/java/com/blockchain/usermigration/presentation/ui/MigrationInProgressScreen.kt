/*
 * Shows a full-screen migration status page and logs an analytics event once when the in-progress
 * variant is first composed. MigrationInProgressScreen only picks the pending icon and the
 * in-progress strings, then hands them to MigrationResult. MigrationResult is a reusable layout: a
 * close icon at the top end, a stacked icon with a small tag, a title, a centred subtitle and a
 * button pinned to the bottom. Both exits call the same closeFlow callback.
 */
package com.blockchain.usermigration.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.analytics.Analytics
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.blockchain
import com.blockchain.componentlib.icons.close
import com.blockchain.componentlib.icons.pending
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.stringResources.R
import com.blockchain.usermigration.analytics.ExternalBrokerageMigrationAnalytics
import org.koin.compose.koinInject

/**
 * analytics is resolved through koinInject by default, so callers usually pass only closeFlow, and
 * the default closeFlow does nothing, which lets the preview call it with no arguments.
 */
@Composable
fun MigrationInProgressScreen(
    closeFlow: () -> Unit = {},
    analytics: Analytics = koinInject()
) {
    // Keying the effect on Unit runs it once when the screen enters composition, so recompositions
    // do not log the event again.
    LaunchedEffect(Unit) {
        analytics.logEvent(ExternalBrokerageMigrationAnalytics.MigrationInProgress)
    }
    // The 20dp pending icon tinted with the body colour becomes the small tag on the stacked icon.
    MigrationResult(
        closeFlow = closeFlow,
        icon = Icons.pending.withSize(20.dp).withTint(AppColors.body),
        title = stringResource(R.string.migration_in_progress),
        subtitle = stringResource(R.string.migration_in_progress_subtitle)
    )
}

/**
 * Holds no state; every variant differs only by the icon, title and subtitle it passes in.
 */
@Composable
fun MigrationResult(
    closeFlow: () -> Unit,
    icon: ImageResource,
    title: String,
    subtitle: String
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // align(Alignment.End) overrides the column's centred alignment for this icon only,
        // placing the close button at the top end.
        Image(
            Icons.close
                .withTint(AppColors.body)
                .withBackground(AppColors.backgroundSecondary, padding = AppTheme.dimensions.standardSpacing),
            modifier = Modifier
                .align(Alignment.End)
                .clickableNoEffect { closeFlow() }
        )

        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))

        // The 60dp main icon sits inside an 88dp stack, and the caller's icon is drawn as a small
        // tag on it.
        CustomStackedIcon(
            icon = StackedIcon.SmallTag(
                main = Icons.Filled.blockchain.withSize(60.dp).withBackground(AppColors.backgroundSecondary),
                tag = icon
            ),
            size = 88.dp
        )

        Text(
            text = title,
            modifier = Modifier.padding(top = AppTheme.dimensions.tinySpacing),
            color = AppColors.title,
            style = AppTheme.typography.subheading3
        )

        Text(
            text = subtitle,
            modifier = Modifier.padding(top = AppTheme.dimensions.tinySpacing),
            color = AppColors.body,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body2
        )

        // Because the column fills the screen, this weighted spacer takes all leftover height and
        // pushes the button to the bottom.
        Spacer(Modifier.weight(1f))

        // The button uses the same closeFlow as the close icon, so both ways out leave the flow
        // the same way.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.go_to_dashboard),
            onClick = closeFlow
        )
    }
}

/**
 * Renders the in-progress variant inside AppTheme so the AppColors and dimension values resolve.
 */
@Preview
@Composable
fun MigrationResultPreview() {
    AppTheme {
        MigrationInProgressScreen()
    }
}
