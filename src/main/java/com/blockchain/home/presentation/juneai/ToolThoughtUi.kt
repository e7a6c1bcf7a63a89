/*
 * Resolves a chat function call through ToolsService and, when the result carries a non-empty list
 * of UI pages, shows them as tappable link rows that open each URL; otherwise it shows a spacer.
 * ToolThoughtUi keeps the resolved ToolCall in remembered state, which a coroutine keyed on the
 * function fills in. The first composition therefore shows the spacer, and the list appears only
 * after the lookup completes and triggers recomposition. LinkPagesList lays out one PageItem per
 * page, and each PageItem shows a favicon derived from the page host beside a single-line title.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow

import com.aallam.openai.api.chat.FunctionCall
import com.blockchain.ToolCall
import com.blockchain.ToolsService
import com.blockchain.UiPage
import com.blockchain.UiSection
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.componentlib.utils.toPx
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.outcome.getOrNull

import java.net.URL

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Fixed data for the list preview; its type and url fields are not read anywhere in this file.
 */
private val sampleUiSection = UiSection(
    type = "list",
    pages = listOf(
        UiPage(
            url = "https://app.example/wallet",
            title = "AI powered portfolio management performance"
        ),
        UiPage(url = "https://app.example/buy", title = "Buy cryptocurrencies instantly with bank transfers"),
        UiPage(url = "https://app.example/sell", title = "Sell your crypto and cash out to your bank account"),
        UiPage(url = "https://app.example/swap", title = "Swap between cryptocurrencies with minimal fees"),
        UiPage(
            url = "https://app.example/send",
            title = "Send crypto to friends, family, or anywhere in the world"
        ),
        UiPage(
            url = "https://app.example/receive",
            title = "Receive crypto payments directly to your wallet"
        ),
        UiPage(url = "https://app.example/dex", title = "Decentralized exchange for advanced trading strategies"),
        UiPage(url = "https://app.example/earn", title = "Earn passive income on your crypto holdings"),
        UiPage(
            url = "https://app.example/learn",
            title = "Learn about blockchain technology and cryptocurrencies"
        )
    ),
    url = null
)

/**
 * onUiSectionDetected runs on every composition in which pages are present, not just once, so
 * callers must tolerate repeated calls.
 */
@Composable
fun ToolThoughtUi(
    function: FunctionCall,
    standardSpacing: Boolean,
    onUiSectionDetected: () -> Unit,
    service: ToolsService = koinInject(),
) {
    // The state is remembered without a key, so when function changes, the previous ToolCall stays
    // on screen until the new lookup assigns its result.
    val tool = remember { mutableStateOf<ToolCall?>(null) }

    // Keying on function cancels an in-flight lookup and starts a new one whenever a different
    // call object arrives.
    LaunchedEffect(function) {
        launch {
            // A missing name or missing arguments become empty strings, so the service is still
            // queried rather than the lookup being skipped.
            val name = function.nameOrNull.orEmpty()
            val arguments = function.argumentsOrNull.orEmpty()
            // A failed outcome becomes null through getOrNull, which sends rendering back to the
            // spacer branch. The cached strategy may serve a stored result and refresh it only if
            // it is stale.
            tool.value = service.tool(
                name, arguments, FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
            ).getOrNull()
        }
    }

    // An empty pages list is treated like no UI at all, so it yields a spacer instead of an empty
    // column and does not fire onUiSectionDetected.
    val items = tool.value?.ui?.pages?.takeIf { it.isNotEmpty() }

    if (items != null) {
        onUiSectionDetected()
        LinkPagesList(items)
    } else {
        if (standardSpacing) {
            StandardSpacer()
        } else {
            SmallSpacer()
        }
    }
}

@Composable
private fun LinkPagesList(
    list: List<UiPage>
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(start = AppTheme.dimensions.smallSpacing)
            .padding(vertical = AppTheme.dimensions.tinySpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)
    ) {
        list.forEach {
            // Each click lambda captures its own page, so every row opens its own URL.
            PageItem(page = it, onClick = { context.openUrl(it.url) })
        }
    }
}

@Composable
private fun PageItem(page: UiPage, onClick: () -> Unit) {
    Surface(shape = AppTheme.shapes.medium, color = appColors.alertBackground) {
        Box(
            modifier = Modifier
                .clickableNoEffect(onClick = onClick)
                .padding(
                    vertical = AppTheme.dimensions.smallestSpacing,
                    horizontal = AppTheme.dimensions.tinySpacing
                )
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon request size is smallSpacing converted to pixels and truncated. For
                // example, 24.6 px becomes sz=24, while the image itself is drawn at smallSpacing
                // in dp.
                val icon = page.url.icon(AppTheme.dimensions.smallSpacing.toPx().toInt())
                if (icon != null) {
                    Image(
                        imageResource = ImageResource.Remote(icon).withSize(AppTheme.dimensions.smallSpacing)
                    )
                }
                Text(
                    style = AppTheme.typography.paragraph2,
                    text = page.title,
                    color = AppTheme.colors.primary,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}

private fun String.icon(px: Int): String? {
    return try {
        val url = URL(this)
        // Favicon of the page's host, via Google's favicon service
        "https://www.google.com/s2/favicons?domain=${url.host}&sz=$px"
    } catch (e: Exception) {
        null
    }
}

@PreviewLightDark
@Composable
private fun LinkPagesList_Preview() {
    // The non-null assertion holds because the sample section is built with a pages list.
    LinkPagesList(sampleUiSection.pages!!)
}

@PreviewLightDark
@Composable
private fun PageItem_Preview() {
    val page = UiPage(
        url = "https://example.com",
        title = "Advanced portfolio analytics and insights dashboard"
    )
    PageItem(page) {}
}
