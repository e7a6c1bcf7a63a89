package com.blockchain.componentlib

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppSurface
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.AppThemeProvider
import com.blockchain.componentlib.theme.JuneTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.defDarkColors
import com.blockchain.componentlib.theme.defLightColors
import com.blockchain.componentlib.theme.juneLightColors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeAndComponentsTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = stopKoin()

    @Composable
    private fun Screen(onClick: () -> Unit = {}) {
        AppSurface(modifier = Modifier.testTag("surface")) {
            Column {
                SimpleText(
                    text = stringResource(R.string.common_network),
                    style = ComposeTypographies.Body2,
                    color = ComposeColors.Title,
                    gravity = ComposeGravities.Start
                )
                SmallSpacer()
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth().testTag("button"),
                    text = "Continue",
                    onClick = onClick
                )
                Column(Modifier.size(40.dp)) {}
            }
        }
    }

    /** The colour drawn at ([x], [y]) inside the node tagged [tag], from the window drawn to a bitmap. */
    private fun colourAt(tag: String, x: Int, y: Int): Color {
        val bounds = compose.onNodeWithTag(tag).fetchSemanticsNode().boundsInWindow
        val decor = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        return Color(bitmap.getPixel(bounds.left.toInt() + x, bounds.top.toInt() + y))
    }

    @Test
    fun `a screen renders in the palette of the theme the provider holds`() {
        compose.setContent { AppTheme(darkTheme = false) { Screen() } }

        compose.onNodeWithText("Network").assertExists()
        assertEquals(defLightColors.background, colourAt("surface", 2, 2))
        val button = compose.onNodeWithTag("button").fetchSemanticsNode().size
        assertEquals(defLightColors.primary, colourAt("button", button.width / 2, 4))

        // The app switches theme through the provider bound in Koin (as the June home does).
        val provider = GlobalContext.get().get<AppThemeProvider>()
        runBlocking { provider.updateTheme(JuneTheme) }
        compose.waitForIdle()
        assertEquals(juneLightColors.background, colourAt("surface", 2, 2))
    }

    @Test
    fun `the dark theme paints the dark palette`() {
        compose.setContent { AppTheme(darkTheme = true) { Screen() } }

        assertEquals(defDarkColors.background, colourAt("surface", 2, 2))
    }

    @Test
    fun `a disabled or loading button does not fire its click`() {
        var clicks = 0
        var state = ButtonState.Disabled
        lateinit var setState: (ButtonState) -> Unit
        compose.setContent {
            val current = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(state) }
            setState = { current.value = it }
            AppTheme {
                PrimaryButton(
                    modifier = Modifier.testTag("button"),
                    text = "Pay",
                    state = current.value,
                    onClick = { clicks++ }
                )
            }
        }

        compose.onNodeWithTag("button").performClick()
        compose.runOnIdle { setState(ButtonState.Loading) }
        compose.onNodeWithTag("button").performClick()
        assertEquals(0, clicks)

        compose.runOnIdle { setState(ButtonState.Enabled) }
        compose.onNodeWithTag("button").performClick()
        assertEquals(1, clicks)
    }
}
