/*
 * Renders the Lending empty-state guide: a localized title, a standard-spacing gap, then three
 * title-and-description step items handed in order to NumberedVerticalSteps. Everything comes from
 * string resources and the app theme, so the composable holds no state of its own. A private
 * preview wraps it on the theme background with small padding.
 */
package com.blockchain.lending.presentation.dashboard.getstartedsteps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.steps.NumberedStepItem
import com.blockchain.componentlib.steps.NumberedVerticalSteps
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

/**
 * Numbered "how it works" vertical steps shown in the Lending empty state.
 */
@Composable
fun GetStartedSteps(modifier: Modifier = Modifier) {
    // The caller's modifier is kept and extended to full width, so the steps stretch across
    // whatever container hosts them; content stacks from the top and aligns to the start edge.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.lending_empty_title),
            color = appColors.title,
            style = AppTheme.typography.subheading4,
        )
        // Gap between the heading and the first step, sized by the theme's standard spacing.
        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        // Each item pairs a step heading with its description, and list order is display order, so
        // adding a step means appending an item here with its matching string resources.
        val items = listOf(
            NumberedStepItem(
                stringResource(id = R.string.lending_empty_step_1),
                stringResource(id = R.string.lending_empty_step_1_description),
            ),
            NumberedStepItem(
                stringResource(id = R.string.lending_empty_step_2),
                stringResource(id = R.string.lending_empty_step_2_description),
            ),
            NumberedStepItem(
                stringResource(id = R.string.lending_empty_step_3),
                stringResource(id = R.string.lending_empty_step_3_description),
            ),
        )
        NumberedVerticalSteps(list = items)
    }
}

@Composable
@Preview(showBackground = true)
private fun Preview() {
    Column(
        modifier = Modifier
            .background(appColors.background)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        GetStartedSteps()
    }
}
