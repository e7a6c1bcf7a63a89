package com.blockchain.sofimigration.onholdexplainer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.preferences.SofiPrefs
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/**
 * Why the migrated funds are on hold for a while; once shown from the intro ([fromLocks] false) it
 * is not shown there again.
 */
@Composable
fun SofiLocksDetailsExplainer(fromLocks: Boolean, onBackClick: () -> Unit) {
    val sofiPrefs = koinInject<SofiPrefs>()
    LaunchedEffect(fromLocks) {
        if (!fromLocks) sofiPrefs.sofiHasSeenOnHoldExplainer = true
        sofiPrefs.sofiShowOnHoldExplainer = false
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = "", onBackButtonClick = onBackClick)
        Column(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            SimpleText(
                text = stringResource(R.string.sofi_on_hold_title),
                style = ComposeTypographies.Title3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start
            )
            SimpleText(
                text = stringResource(R.string.sofi_on_hold_description),
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Start
            )
            PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.common_ok), onClick = onBackClick)
        }
    }
}
