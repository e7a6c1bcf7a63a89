package com.blockchain.prices.prices.custodial

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.prices.domain.NewsArticle
import com.blockchain.stringResources.R

/** A news story: its title, publisher and date; a tap opens it at the publisher's site. */
@Composable
fun NewsCard(news: NewsArticle) {
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("NEWS_" + news.url)
            .clickable { uriHandler.openUri(news.url) }
            .padding(AppTheme.dimensions.smallSpacing),
    ) {
        Text(text = news.title, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
        Text(
            text = stringResource(R.string.news_source_date, news.source, news.date),
            style = AppTheme.typography.caption1,
            color = AppTheme.colors.body,
        )
    }
}

/** The heading of the news: they come from other publishers, read at their sites. */
@Composable
fun NewsReferralCard() {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = stringResource(R.string.news_title), style = AppTheme.typography.body1, color = AppTheme.colors.title)
        Text(text = stringResource(R.string.news_referral), style = AppTheme.typography.caption1, color = AppTheme.colors.body)
    }
}
