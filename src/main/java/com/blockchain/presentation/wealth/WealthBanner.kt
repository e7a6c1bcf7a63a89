/*
 * Draws a black, round-cornered promotional banner in one of three states, chosen by two flags:
 * member, pre-member, or neither. WealthSection puts the banner in a full-width column and picks
 * the click callback. WealthBanner stacks layers inside one Box: a cropped background image, a
 * dark scrim, a centred column of logo, texts and a call-to-action pill, and, for non-members
 * only, a lock icon. In every `when`, isMember is tested before isPreMember, so a caller passing
 * both as true gets the member state.
 */
package com.blockchain.presentation.wealth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.common.R as commonR
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickable
import com.blockchain.stringResources.R

/**
 * Text colour for the notice line shown only to non-members; it is public, so code elsewhere may
 * use it too.
 */
val wealthNoticeColor = Color(0xFFEDE9E0)

/**
 * Routes the banner's single click by state: when both flags are false the click goes to
 * onNonMemberClick, and any other combination goes to onMemberClick. For example, isMember=false
 * and isPreMember=true calls onMemberClick.
 */
@Composable
fun WealthSection(
    isMember: Boolean,
    isPreMember: Boolean,
    onMemberClick: () -> Unit,
    onNonMemberClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WealthBanner(
            isPreMember = isPreMember,
            isMember = isMember,
            onClick = {
                if (!isPreMember && !isMember) onNonMemberClick()
                else onMemberClick()
            },
        )
    }
}

/**
 * Chooses header, body, CTA label, click id and optional extras from the two flags. The fallback
 * case (both false) is the non-member state throughout.
 */
@Composable
private fun WealthBanner(
    isMember: Boolean,
    isPreMember: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(AppTheme.dimensions.mediumSpacing),
        color = Color.Black,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.Center
        ) {
            // matchParentSize sizes the image to the Box after the column has been measured, so
            // the picture fills whatever height the text needs instead of setting that height
            // itself.
            Image(
                modifier = Modifier.matchParentSize(),
                imageResource = ImageResource.Local(commonR.drawable.ic_wealth_member),
                contentScale = ContentScale.Crop,
            )

            // Drawn after the image, so it sits on top as a 20% black layer that darkens the
            // picture behind the white text.
            Spacer(
                modifier = Modifier
                    .matchParentSize()
                    .background(color = Color.Black.copy(alpha = 0.2f))
            )

            // This column is the only child that sets the Box's size; the two layers above it only
            // fill that size.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(AppTheme.dimensions.largeSpacing))

                Image(
                    modifier = Modifier.wrapContentSize().height(AppTheme.dimensions.standardPlusSpacing),
                    imageResource = ImageResource.Local(id = commonR.drawable.bw_logo_vertical),
                    contentScale = ContentScale.Inside
                )

                // The header has three variants, but the body text below has only two. A
                // pre-member therefore sees its own header with the member body text.
                Text(
                    modifier = Modifier.padding(top = AppTheme.dimensions.smallSpacing),
                    text = when {
                        isMember -> stringResource(R.string.wealth_member_header)
                        isPreMember -> stringResource(R.string.wealth_pre_member_header)
                        else -> stringResource(R.string.wealth_non_member_header)
                    },
                    style = AppTheme.typography.title2,
                    color = Color.White,
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppTheme.dimensions.smallSpacing)
                        .padding(horizontal = AppTheme.dimensions.largeSpacing),
                    text = if (isPreMember || isMember) {
                        stringResource(R.string.wealth_member_message)
                    } else {
                        stringResource(R.string.wealth_non_member_message)
                    },
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption2,
                    color = Color.White,
                )

                // These strings are passed as the `id` of the pill's clickable modifier, so each
                // state tags its click with a different id. Member is tested first, so
                // isMember=true and isPreMember=true yields the VIP id.
                val analyticsEvent = when {
                    isMember -> "VIP_BANNER_BUTTON_CLICKED"
                    isPreMember -> "PRE_VIP_BANNER_BUTTON_CLICKED"
                    else -> "NON_VIP_MEMBER_SETTINGS_BANNER_CLICKED"
                }

                // Padding is applied before clickable, so the tappable area is the pill itself and
                // excludes the outer spacing.
                Surface(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = AppTheme.dimensions.tinySpacing)
                        .padding(
                            top = AppTheme.dimensions.verySmallSpacing,
                            bottom = AppTheme.dimensions.mediumSpacing,
                        )
                        .clickable(
                            id = analyticsEvent,
                            onClick = {
                                onClick()
                            }
                        ),
                    color = Color(0xFFDFE3EB),
                    shape = AppTheme.shapes.extraLarge,
                ) {
                    // The CTA label follows the same three-way order as the header. Pre-members
                    // get a banner-specific CTA string rather than the member one.
                    Text(
                        modifier = Modifier
                            .padding(vertical = AppTheme.dimensions.tinySpacing)
                            .padding(horizontal = AppTheme.dimensions.smallSpacing),
                        text = when {
                            isMember -> stringResource(R.string.wealth_member_cta)
                            isPreMember -> stringResource(R.string.wealth_pre_member_banner_cta)
                            else -> stringResource(R.string.wealth_non_member_cta)
                        },
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.paragraph3,
                        color = Color(0xFF20242C),
                    )
                }

                // Extra notice line, shown only when neither flag is set. When it appears, it
                // carries the bottom spacing under the pill.
                if (!(isMember || isPreMember)) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AppTheme.dimensions.mediumSpacing)
                            .padding(horizontal = AppTheme.dimensions.largeSpacing),
                        text = stringResource(R.string.wealth_non_member_notice),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.mini,
                        color = wealthNoticeColor,
                    )
                }
            }

            // Same non-member condition as above. This child sits directly in the outer Box rather
            // than in the column, so it overlays the content.
            if (!isMember && !isPreMember) {
                // align(TopEnd) overrides the Box's Center alignment for this child only, pinning
                // the lock to the top-right corner with small inset padding.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            top = AppTheme.dimensions.smallSpacing,
                            end = AppTheme.dimensions.smallSpacing,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The icon's size is set through the image resource to standardSpacing, not
                    // through the modifier.
                    Image(
                        modifier = Modifier,
                        imageResource = ImageResource.Local(
                            id = commonR.drawable.ic_wealth_lock,
                            size = AppTheme.dimensions.standardSpacing
                        ),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }
        }
    }
}
