/*
 * Provides Compose buttons for signing in, signing up and single sign-on with Google, plus a
 * Google Pay button. The three sign-in variants delegate to a private GoogleButton, which draws a
 * fixed-height, bordered button with the Google logo and a label, choosing its colors from the
 * device's dark-theme setting. Only GoogleSSO forwards an event name. Google Pay wraps the
 * library's PayButton instead. Both paths wrap the caller's onClick so that, when an event name is
 * given, an analytics event tagged with the current page id is sent before onClick runs.
 */
package com.blockchain.componentlib.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.blockchain.analytics.uievents.UiEventProperties
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.providers.LocalPageId
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.uiTestTag
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.buttonClickedSideEffectProvider
import com.blockchain.stringResources.R
import com.google.pay.button.ButtonTheme
import com.google.pay.button.ButtonType
import com.google.pay.button.PayButton

/**
 * Each color below comes as a light and dark pair, and exactly one of each pair is picked by the
 * helper functions that follow.
 */
private val googleBgColorLight = Color.White

private val googleBgColorDark = Color(0xFF131314)

private val googleBorderColorLight = Color(0xFF747775)
private val googleBorderColorDark = Color(0xFF8E918F)

private val googleTextColorLight = Color(0xFF1F1F1F)
private val googleTextColorDark = Color(0xFFE3E3E3)

/**
 * Reads the device's dark-theme setting directly rather than anything from AppTheme, so these
 * colors follow the system even inside a themed screen.
 */
@Composable
private fun googleBgColor() = if (isSystemInDarkTheme()) googleBgColorDark else googleBgColorLight

@Composable
private fun googleBorderColor() = if (isSystemInDarkTheme()) googleBorderColorDark else googleBorderColorLight

@Composable
private fun googleTextColor() = if (isSystemInDarkTheme()) googleTextColorDark else googleTextColorLight

/**
 * Sign In with Google button
 */
@Composable
fun GoogleSignInButton(modifier: Modifier = Modifier, onClick: () -> Unit) =
    GoogleButton(modifier.uiTestTag("LoginGoogle"), stringResource(R.string.sign_in_with_google), null, onClick)

/**
 * Sign Up with Google button
 */
@Composable
fun GoogleSignUpButton(modifier: Modifier = Modifier, onClick: () -> Unit) =
    GoogleButton(modifier.uiTestTag("SignupGoogle"), stringResource(R.string.sign_up_with_google), null, onClick)

/**
 * The caller's modifier is chained after fillMaxWidth. GoogleButton then adds fillMaxWidth and a
 * 48dp height on top of whatever this chain sets.
 */
@Composable
fun GoogleSSO(
    modifier: Modifier = Modifier,
    eventName: String? = null,
    onClick: () -> Unit,
) =
    GoogleButton(Modifier.fillMaxWidth().then(modifier), stringResource(R.string.sso_google), eventName, onClick)

@Composable
private fun GoogleButton(
    modifier: Modifier = Modifier,
    text: String,
    eventName: String? = null,
    onClick: () -> Unit,
) {
    // The returned analytics function is only invoked when the button is clicked, never during
    // composition.
    val analytics = buttonClickedSideEffectProvider()
    val pageId = LocalPageId.current
    // The lambda is rebuilt only when one of the four keys changes, so Button receives the same
    // onClick instance across recompositions. With a null eventName no event is sent and only
    // onClick runs.
    val clickHandler = remember(eventName, onClick, analytics, pageId) {
        {
            eventName?.let { analytics(UiEventProperties(it, pageId)) }
            onClick()
        }
    }
    // Content padding is zero so that the Row below controls the horizontal inset alone.
    Button(
        onClick = clickHandler,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        shape = AppTheme.shapes.extraLarge,
        colors = ButtonDefaults.buttonColors(
            containerColor = googleBgColor(),
            contentColor = googleTextColor()
        ),
        border = BorderStroke(width = 1.dp, color = googleBorderColor()),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The Row fills the button and centres the logo and label together as one group.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.verySmallSpacing),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageResource = ImageResource.Local(com.blockchain.componentlib.R.drawable.ic_google_logo)
            )
            // The text color is set explicitly, so it matches the button's contentColor in both
            // themes.
            Text(
                text = text,
                style = AppTheme.typography.paragraph2.copy(
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Default
                ),
                color = googleTextColor(),
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Google Pay button
 */
@Composable
fun GooglePayButton(
    modifier: Modifier = Modifier,
    eventName: String? = null,
    onClick: () -> Unit,
    allowedPaymentMethods: String,
    theme: ButtonTheme = if (isSystemInDarkTheme()) ButtonTheme.Dark else ButtonTheme.Light,
    type: ButtonType = ButtonType.Buy,
    cornerRadius: Dp = 100.dp,
    enabled: Boolean = true
) {
    // This uses the same click wrapping as GoogleButton, with analytics sent first and then
    // onClick, and nothing sent when eventName is null.
    val analytics = buttonClickedSideEffectProvider()
    val pageId = LocalPageId.current
    val clickHandler = remember(eventName, onClick, analytics, pageId) {
        {
            eventName?.let { analytics(UiEventProperties(it, pageId)) }
            onClick()
        }
    }

    // The arguments are passed by position, so their order must match PayButton's parameter order.
    PayButton(
        clickHandler,
        allowedPaymentMethods,
        modifier,
        theme,
        type,
        cornerRadius,
        enabled
    )
}

/**
 * Both previews render the same light and dark variants through PreviewLightDark.
 */
@Composable
@PreviewLightDark
private fun SignInWithGoogleButtonPreview() = AppTheme { GoogleSignInButton(onClick = {}) }

@Composable
@PreviewLightDark
private fun SignInWithGoogleButtonPreviewNight() = AppTheme { GoogleSignInButton(onClick = {}) }

/**
 * Only the required arguments are supplied here, so theme, type, corner radius and enabled take
 * their defaults.
 */
@Composable
fun GooglePayButtonPreview() = AppTheme { GooglePayButton(onClick = {}, allowedPaymentMethods = "") }
