/*
 * Renders a sheet that lists every TravelRuleSubjectType as a tappable row and marks the row equal
 * to the passed type with a check icon. The header's close button calls closeClicked, and tapping
 * a row hands that row's type to clicked. No selection state is held here, so the check only moves
 * when the caller passes the new type back in. Each row's label comes from textResource, and its
 * click id comes from a fixed tag string.
 */
package com.blockchain.travelrule.presentation.recipientinfo.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.componentlib.utils.clickable
import com.blockchain.stringResources.R
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType

/**
 * The title is a string resource id that is resolved inside the sheet. A null type leaves every
 * row unmarked, since no entry equals null.
 */
@Composable
fun TravelRuleSelectSubjectType(
    @StringRes title: Int,
    type: TravelRuleSubjectType?,
    closeClicked: () -> Unit,
    clicked: (TravelRuleSubjectType) -> Unit,
) {
    // Only the top corners are rounded, using the large theme shape.
    Surface(
        shape = topOnly(AppTheme.shapes.large),
        color = AppColors.background
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SheetHeader(
                title = stringResource(title),
                onClosePress = closeClicked
            )

            Surface(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimensions.smallSpacing,
                        top = AppTheme.dimensions.smallSpacing,
                        end = AppTheme.dimensions.smallSpacing,
                        bottom = AppTheme.dimensions.standardSpacing,
                    ),
                shape = AppTheme.shapes.large,
                color = Color.Transparent,
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Rows follow the enum's declaration order. Both this when and textResource
                    // are exhaustive whens with no else, so a new TravelRuleSubjectType value will
                    // not compile until each gets a branch.
                    TravelRuleSubjectType.entries.forEach {
                        Item(
                            tag = when (it) {
                                TravelRuleSubjectType.MYSELF -> SubjectTypeTags.MYSELF_SUBJECT
                                TravelRuleSubjectType.SOMEONE_ELSE -> SubjectTypeTags.SOMEONE_ELSE_SUBJECT
                                TravelRuleSubjectType.COMPANY -> SubjectTypeTags.COMPANY_SUBJECT
                            },
                            text = stringResource(it.textResource()),
                            selected = type == it,
                            onClick = remember(clicked, it) { { clicked(it) } },
                        )
                    }
                }
            }

            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        }
    }
}

/**
 * Constant ids, one per subject type, passed to clickable as each row's id.
 */
private object SubjectTypeTags {
    const val MYSELF_SUBJECT = "MYSELF_SUBJECT"
    const val SOMEONE_ELSE_SUBJECT = "SOMEONE_ELSE_SUBJECT"
    const val COMPANY_SUBJECT = "COMPANY_SUBJECT"
}

@Composable
private fun Item(tag: String, text: String, selected: Boolean, onClick: () -> Unit) {
    // Because background and clickable come before padding, the colored and tappable area covers
    // the padding too.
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

        // The spacer and icon appear only on the selected row, so other rows have no trailing gap.
        if (selected) {
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
            Image(
                imageResource = Icons.Check.withTint(AppTheme.colors.primary)
            )
        }
    }
}

/**
 * Maps each subject type to the string resource used as its row label.
 */
@StringRes
fun TravelRuleSubjectType.textResource(): Int = when (this) {
    TravelRuleSubjectType.MYSELF -> R.string.travel_rule_subject_type_myself
    TravelRuleSubjectType.SOMEONE_ELSE -> R.string.travel_rule_subject_type_someone_else
    TravelRuleSubjectType.COMPANY -> R.string.travel_rule_subject_type_company
}

/**
 * Sample call with MYSELF selected and no-op callbacks.
 */
@Composable
private fun PreviewThemeScreen() {
    TravelRuleSelectSubjectType(
        R.string.travel_rule_recipient_origin,
        type = TravelRuleSubjectType.MYSELF,
        closeClicked = { },
        clicked = { },
    )
}
