/*
 * Plays a one-shot reveal for a new balance: twelve seeded coins, drawn with one painter, fall
 * along interpolated paths onto the measured centre of the amount while the amount counts up from
 * 70% of its value. One `flight` Animatable drives the coin positions, the count-up and the text
 * alpha; `bump`, `pop` and `highlight` add landing scale, a final pop and a colour flash.
 * `BalanceText` reports its centre through a callback into shared state, and the Canvas reads that
 * state, so no coin is drawn until layout has run. `NewBalanceFooter` moves a play key from 0 to 1
 * after first composition, which starts the effect.
 */
package com.blockchain.domaincomponents.balanceanimation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import coil3.compose.rememberAsyncImagePainter
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.coins
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.presentation.preview.previewUSD
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.ranges.coerceIn
import kotlinx.coroutines.launch

/* Shows a new balance: coins fall from above onto the amount, each landing gives a haptic tick
 * and a small bump, the amount counts up to its final value and ends with a pop (scaling only,
 * the centered layout is never re-flowed).
 *
 * Layout: Box { Column { Spacer, title, balance, footer Spacer }, Canvas with the coins }
 */
@Composable
private fun NewBalanceContent(
    modifier: Modifier = Modifier,
    resource: ImageResource,
    text: String,
    money: Money,
    playKey: Int,
) = Box(modifier = modifier.fillMaxWidth()) {
    val balanceHeight = 120.dp
    val coinSpan = 20.dp
    val footerHeight = 30.dp

    // seeded so the coins look the same every time
    val count = 12
    // The fixed seed 11 gives each coin i a start of `0.035*i`, a lateral offset in [-70, 70) dp
    // and 1.5 to 4 spins. Coin 11 starts at 0.385, and 0.385 + 0.615 = 1.0, so the last coin lands
    // exactly as the flight ends.
    val coins = remember {
        val rnd = kotlin.random.Random(11)
        List(count) { i ->
            FallingCoin(
                0.035f * i,
                rnd.nextFloat() * 140f - 70f,
                1.5f + rnd.nextFloat() * 2.5f,
            )
        }
    }

    /* Coins start staggered by 0.035 of the flight and each travels for coinEnd of it, so the last
     * one lands as the flight ends. The amount counts up over [start, end] of the flight. */
    val coinEnd = 0.615f
    // Setting `start` to `coinEnd` begins the count-up when the first coin (start 0) lands at
    // flight 0.615, and the count-up runs to the end of the flight.
    val start = coinEnd
    val end = 1f
    val flight = remember { Animatable(0f) }

    val bump = remember { Animatable(0f) } // small bump on each landing
    val pop = remember { Animatable(1f) } // final pop
    val highlight = remember { Animatable(0f) } // colour flash towards success

    // centre of the amount text, where the coins land
    val balanceCenter = remember { mutableStateOf(Offset.Zero) }

    val context = LocalContext.current
    // Haptics are skipped in preview and inspection mode.
    val hapticsEnabled = !LocalInspectionMode.current

    // The effect restarts for each new `playKey`; 0 means idle, so `flight` stays at 0, no coin is
    // visible and the amount has alpha 0.
    LaunchedEffect(playKey) {
        if (playKey == 0) return@LaunchedEffect

        // Snapping every Animatable back to its rest value makes a replay start from the beginning
        // instead of the last frame's values.
        flight.snapTo(0f)
        bump.snapTo(0f)
        pop.snapTo(1f)
        highlight.snapTo(0f)

        // collision tick + landing bump for every coin that reaches the amount
        launch {
            var landed = 0
            // The flow re-counts whenever `flight.value` changes. The count only grows during the
            // forward animation, so comparing it with `landed` fires once per increase; if two
            // coins cross in the same frame, only one tick and bump occur.
            snapshotFlow {
                coins.count { c -> ((flight.value - c.startT) / coinEnd) >= 1f }
            }.collect { now ->
                if (now > landed) {
                    landed = now
                    if (hapticsEnabled) {
                        HapticService.tap(context)
                    }
                    // This runs in a child coroutine so collection isn't blocked; a later `snapTo`
                    // on `bump` interrupts the previous bump's animation.
                    launch {
                        bump.snapTo(1f)
                        bump.animateTo(0f, tween(180, easing = FastOutSlowInEasing))
                    }
                }
            }
        }

        // This suspends for about 1300 ms, so the flash and pop below start only after every coin
        // has landed.
        flight.animateTo(1f, tween(1300, easing = FastOutSlowInEasing))

        // flash the amount towards the success colour, then back
        launch {
            // The flash runs in parallel with the pop: 120 ms up to the success colour, then 650
            // ms back.
            highlight.animateTo(1f, tween(120))
            highlight.animateTo(0f, tween(650))
        }
        // single confident pop + settle
        pop.animateTo(1.32f, tween(140, easing = FastOutSlowInEasing))
        // A damping ratio of 0.5 lets the scale swing past 1 before it settles.
        pop.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 200f))
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(
            modifier = Modifier.height(balanceHeight)
        )
        Text(
            text = text,
            color = AppTheme.appColors.body,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.paragraph2,
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

        BalanceText(
            money = money,
            start = start,
            end = end,
            flight,
            pop,
            bump,
            highlight
        ) { balanceCenter.value = it }

        Spacer(modifier = Modifier.height(footerHeight))
    }

    // Local resources use `painterResource` and Remote ones use Coil; any other kind yields null,
    // and then no coins are drawn.
    val painter = when (resource) {
        is ImageResource.Local -> painterResource(resource.id)
        is ImageResource.Remote -> rememberAsyncImagePainter(resource.url)
        else -> null
    }

    if (painter != null) {
        // `matchParentSize` overlays the Canvas on the Column at the Box origin, so the centre
        // reported by `positionInParent` lines up with the canvas coordinates.
        Canvas(Modifier.matchParentSize()) {

            /* wait until the amount is measured so coins sit exactly on it */
            if (balanceCenter.value == Offset.Zero) return@Canvas

            val coinPx = coinSpan.toPx()
            val half = coinPx / 2f
            val balanceContentHeight = balanceHeight.toPx()

            coins.forEach { coin ->
                val t = (flight.value - coin.startT) / coinEnd
                // Each coin fades in over the first 20% of its flight and out over the last 15%,
                // and it is hidden outside (0, 1). For example, t=0.1 gives alpha 0.5 and t=0.9
                // gives 1-0.05/0.15≈0.67.
                val alpha = when {
                    t <= 0f || t >= 1f -> 0f
                    t < 0.2f -> t / 0.2f
                    t > 0.85f -> 1f - ((t - 0.85f) / 0.15f)
                    else -> 1f
                }
                if (alpha <= 0f) return@forEach

                val c = t.coerceIn(0f, 1f)
                val centerX = balanceCenter.value.x
                val centerY = balanceCenter.value.y
                // `x` starts at the centre plus the coin's lateral offset and converges on the
                // centre; `y` starts at 10% of the 120 dp spacer (12 dp) and ends at the amount's
                // centre.
                val x = lerp(coin.lateralDp.dp.toPx() + centerX, centerX, c)
                val y = lerp(balanceContentHeight * 0.1f, centerY, c)

                // shrinks as it lands; the horizontal scale follows the coin's spin
                val squashY = lerp(0.7f, 0.4f, c)
                // `|cos|` cycles `spins` times over the fall, so the width factor swings between
                // 0.35 and 1 and is then multiplied by `squashY`. At c=0 this gives 1×0.7=0.7.
                val squash = (0.35f + abs(cos(c * coin.spins * 2f * PI.toFloat())) * 0.65f) * squashY

                val canvas = drawContext
                val matrix = canvas.size
                // Saving and restoring in `finally` keeps each coin's translate and scale from
                // leaking into the next coin; the saved draw size is put back as well.
                canvas.canvas.save()
                try {
                    canvas.transform.translate(x - half, y - half)
                    // Scaling around (half, half) keeps the coin centred on (x, y), because the
                    // translate puts its top-left corner at `x-half`, `y-half`.
                    canvas.transform.scale(squash, squashY, Offset(half, half))

                    with(painter) {
                        draw(Size(coinPx, coinPx), alpha = alpha)
                    }
                } finally {
                    canvas.canvas.restore()
                    canvas.size = matrix
                }
            }
        }
    }
}
@Composable
fun NewBalanceFooter(
    resource: ImageResource,
    text: String,
    money: Money,
) {
    // The key starts at 0 and becomes 1 only after the first composition, so the animation plays
    // once each time this enters composition; new `money` or `text` values do not replay it.
    val playKey = remember { androidx.compose.runtime.mutableIntStateOf(0) }
    LaunchedEffect (Unit){
        playKey.intValue = 1
    }

    NewBalanceContent(
        modifier = Modifier.fillMaxWidth(),
        resource = resource,
        text = text,
        money = money,
        playKey = playKey.intValue
    )
}

@Preview
@Composable
private fun PreviewNewBalanceFooter() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.appColors.background)
            .padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NewBalanceFooter(
            resource = Icons.coins,
            text = "Your new USDC balance",
            money = Money.fromMajor(previewUSD, BigDecimal.valueOf(1740.5)),
        )
    }
}

// Balance text that fades in and counts up to the amount, scaled by the pop and bump.
@Composable
private fun BalanceText(
    money: Money,
    start: Float,
    end: Float,
    flight: Animatable<Float, *>,
    pop: Animatable<Float, *>,
    bump: Animatable<Float, *>,
    highlight: Animatable<Float, *>,
    onPositioned: (Offset) -> Unit,
) {
    // `totalT` maps flight [0.615, 1] onto [0, 1]. At flight 0.8075, totalT is 0.5 and countT is
    // 0.875, so the display shows 0.7+0.3×0.875 = 96.25% of the amount (about 1675.2 for 1740.5).
    val totalT = ((flight.value - start) / (end - start)).coerceIn(0f, 1f)
    val countT = easeOutCubic(totalT)
    val amount = money.toFloat()
    val displayed = lerp(amount * 0.7f, amount, countT)
    // Scale example: with `pop` at 1 and `bump` at 1, the scale is 1.18. At the pop peak with no
    // bump, it is 1.32.
    val scale = pop.value * (1f + 0.18f * bump.value)
    val highlightColor = lerp(AppTheme.appColors.title, AppTheme.appColors.success, highlight.value)

    // The final text comes from the exact `money`, not from the Float round trip used while
    // counting.
    val formattedAmount = if (countT >= 1f) {
        money.toStringWithSymbol()
    } else {
        Money.fromMajor(money.currency, BigDecimal.valueOf(displayed.toDouble())).toStringWithSymbol()
    }

    Text(
        modifier = Modifier
            .onGloballyPositioned { result ->
                val position = result.positionInParent()
                // The centre is the top-left corner plus half the size, in the Column's
                // coordinates, and it is written into `balanceCenter` for the Canvas to read.
                onPositioned(
                    Offset(
                        x = position.x + (result.size.width / 2f),
                        y = position.y + (result.size.height/ 2f)
                    )
                )
            }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                // Alpha follows `totalT`, so the amount stays invisible until the first coin lands
                // and is fully shown when the count-up finishes.
                alpha = totalT
            },
        text = formattedAmount,
        color = highlightColor,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.title2,
    )
}

/**
 * Rises fast and eases into 1, with 0→0 and 1→1; for example, 0.5 maps to 0.875.
 */
fun easeOutCubic(t: Float): Float = 1f - (1f - t).pow(3)
