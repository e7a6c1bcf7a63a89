package com.blockchain.home.presentation.juneai

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R
import androidx.compose.material3.Text

// Shows the AI logo and the "ask me anything" line, with an optional trailing
// zero-trace segment. The whole block fades out when hidden.
@Composable
private fun ColumnScope.AskMeAnything(
    modifier: Modifier = Modifier,
    isHidden: Boolean = false,
    showZeroTrace: Boolean = true,
) {
    // Because this is a ColumnScope extension, this resolves to the column overload, whose
    // defaults would expand in and shrink out; both are overridden so the block appears at once
    // and only fades over 300 ms. The space it takes is freed only after the fade ends.
    AnimatedVisibility(
        visible = isHidden.not(),
        enter = EnterTransition.None,
        exit = fadeOut(
            animationSpec = tween(300),
            targetAlpha = 0f
        ),
    ) {
        // The caller's modifier applies here, inside the animation, not to the animated wrapper.
        Column(
            modifier = modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = AppTheme.dimensions.verySmallSpacing,
                    ),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Fully qualified because the imported R is the string resources module.
                Image(ImageResource.Local(com.blockchain.home.presentation.R.drawable.ai_june_triple_logo))

                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = AppTheme.colors.body
                            )
                        ) {
                            append(stringResource(R.string.ask_me_anything))
                        }
                        if (showZeroTrace) {
                            withStyle(
                                style = SpanStyle(
                                    color = AppTheme.colors.body
                                )
                            ) {
                                // The separator sits inside the branch so no trailing comma shows
                                // when the zero-trace segment is off.
                                append(", ")
                            }
                            // A different colour sets the zero-trace text apart from the body
                            // text.
                            withStyle(
                                style = SpanStyle(
                                    color = AppTheme.colors.dark
                                )
                            ) {
                                append(stringResource(R.string.zero_trace))
                            }
                        }
                    },
                    style = AppTheme.typography.title1
                )
            }
        }
    }
}
