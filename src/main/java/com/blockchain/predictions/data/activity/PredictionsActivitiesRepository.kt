/*
 * Fetches prediction-market activity for the user's EVM wallet and converts the API models into
 * the unified wallet's display model. The repository resolves the wallet address and the provider,
 * puts them with the filter, cursor and limit into a key, and reads the first result from the
 * store that matches the filter. Recent activity merges the first pages of the positions and
 * transfers lists. The top-level mappers turn activities, stack items, badges and text styles into
 * domain types, and fall back to default styles when a style string is unknown.
 */
package com.blockchain.predictions.data.activity

import com.blockchain.api.predictions.generated.model.Activity
import com.blockchain.api.predictions.generated.model.ActivitySubItem
import com.blockchain.api.predictions.generated.model.Image
import com.blockchain.api.predictions.generated.model.StackViewActivityItem
import com.blockchain.api.predictions.generated.model.TextStyle
import com.blockchain.data.firstOutcome
import com.blockchain.image.LogoValue
import com.blockchain.predictions.domain.activity.PredictionsActivity
import com.blockchain.predictions.domain.activity.PredictionsActivityType
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityDataItem
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTagStyle
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextColor
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextStyle
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextTypography
import com.blockchain.unifiedcryptowallet.domain.activity.model.StackComponent
import java.util.Locale
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.outcome.zipOutcomes
import com.blockchain.predictions.domain.activity.PredictionsActivitiesService
import com.blockchain.predictions.domain.activity.PredictionsActivityFilter
import com.blockchain.predictions.domain.activity.PredictionsActivityList
import com.blockchain.predictions.domain.providers.ProvidersService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Both public methods run their whole body in the injected coroutineContext, so callers need not
 * switch dispatcher themselves.
 */
class PredictionsActivitiesRepository(
    private val positionsActivityStore: PredictionsPositionsActivityStore,
    private val transfersActivityStore: PredictionsTransfersActivityStore,
    private val providersService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress,
    private val coroutineContext: CoroutineContext
) : PredictionsActivitiesService {

    override suspend fun activities(
        filter: PredictionsActivityFilter,
        nextCursor: String?,
        limit: Int
    ): Outcome<Exception, PredictionsActivityList> =
        withContext(coroutineContext) {
            // The key is built only when both the address and the provider resolve; a different
            // cursor or limit gives a different key for the store.
            val outcome =
                zipOutcomes(
                    evmWalletAddress.walletAddress(),
                    providersService.provider()
                ) { address, provider ->
                    PredictionsActivitiesKey(
                        provider.id,
                        address.address,
                        filter,
                        nextCursor,
                        limit
                    )
                }
            // An error that is not already an Exception is wrapped in one so that the result fits
            // Outcome<Exception, ...>. Only the first outcome the store stream emits is used, and
            // its nextCursor passes through unchanged for the next page.
            outcome.mapError { it as? Exception ?: Exception(it) }.flatMap { activitiesKey ->
                when (activitiesKey.filter) {
                    PredictionsActivityFilter.Positions -> positionsActivityStore.streamWithKey(activitiesKey)
                    PredictionsActivityFilter.Transfers -> transfersActivityStore.streamWithKey(activitiesKey)
                }.firstOutcome().map { listResponse ->
                    PredictionsActivityList(
                        listResponse.items.map { it.toDomain() },
                        listResponse.nextCursor
                    )
                }
            }
        }

    /**
     * Each filter is asked for its first page with the same limit. With limit 3, up to 3 positions
     * and 3 transfers are merged, sorted, and the 3 newest are kept.
     */
    override suspend fun recentActivities(limit: Int): Outcome<Exception, PredictionsActivityList> =
        withContext(coroutineContext) {
            zipOutcomes(
                { activities(PredictionsActivityFilter.Positions, limit = limit) },
                { activities(PredictionsActivityFilter.Transfers, limit = limit) }
            ) { positions, transfers ->
                // Merge both lists, newest first, capped at the requested limit
                val activities = (positions.items + transfers.items).sortedByDescending { activity ->
                    activity.timestamp
                }.take(limit)
                // The cursor is null because the merged list mixes two separately paged sources,
                // so it has no single cursor to continue from.
                PredictionsActivityList(
                    activities,
                    null
                )
            }
        }
}

// Each API type maps one-to-one.
fun Activity.toDomain(): PredictionsActivity = PredictionsActivity(
    id,
    activityId,
    when (type) {
        Activity.Type.OPEN -> PredictionsActivityType.OPEN
        Activity.Type.CLOSED -> PredictionsActivityType.CLOSED
        Activity.Type.DEPOSIT -> PredictionsActivityType.DEPOSIT
        Activity.Type.WITHDRAWAL -> PredictionsActivityType.WITHDRAWAL
        Activity.Type.TRADE -> PredictionsActivityType.TRADE
    },
    item.toDomain(),
    timestamp
)

/**
 * Leading and trailing keep the API order.
 */
fun StackViewActivityItem.toDomain(): ActivityDataItem = ActivityDataItem.Stack(
    leadingImage.toLogoValue(),
    leadingImageDark.toLogoValue(),
    leading.map { it.toDomain() },
    trailing.map { it.toDomain() }
)

/**
 * A null image becomes LogoValue.None; otherwise only main is used, and dark-mode images come from
 * the separate leadingImageDark field.
 */
fun Image?.toLogoValue(): LogoValue = if (this == null) LogoValue.None else LogoValue.SingleIcon(main)

/**
 * The when has no else branch, so a new ActivitySubItem subtype will not compile here until it is
 * mapped. A badge's style may be any string and goes through toTagStyle.
 */
fun ActivitySubItem.toDomain(): StackComponent = when (this) {
    is ActivitySubItem.Badge -> StackComponent.Tag(value, toTagStyle(style))
    is ActivitySubItem.Text -> StackComponent.Text(value, style.toDomain())
}

/**
 * Typography and colour are resolved by name, and each falls back to a default instead of failing.
 */
fun TextStyle.toDomain(): ActivityTextStyle = ActivityTextStyle(
    toTypography(typography),
    toTextColor(color.value),
    false
)

/**
 * Matching ignores case: "SUCCESS" maps to Success. Locale.ROOT keeps the lowercasing the same on
 * every device locale. A null or unknown style gives Default.
 */
fun toTagStyle(s: String?): ActivityTagStyle = when (s?.lowercase(Locale.ROOT)) {
    "info" -> ActivityTagStyle.Info
    "success" -> ActivityTagStyle.Success
    "warning" -> ActivityTagStyle.Warning
    "error" -> ActivityTagStyle.Error
    else -> ActivityTagStyle.Default
}

/**
 * Maps the typography name with all whitespace removed ("Body 1" becomes "Body1"), falling back
 * to Body1 when it is unknown.
 */
fun toTypography(s: String): ActivityTextTypography =
    runCatching { ActivityTextTypography.valueOf(s.replace(Regex("\\s+"), "")) }.getOrDefault(ActivityTextTypography.Body1)

// The lookup is case-sensitive and must match a constant name exactly. Anything else falls back
// to Body.
fun toTextColor(s: String): ActivityTextColor =
    runCatching { ActivityTextColor.valueOf(s) }.getOrDefault(ActivityTextColor.Body)
