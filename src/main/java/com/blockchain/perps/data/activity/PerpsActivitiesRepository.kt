package com.blockchain.perps.data.activity

import com.blockchain.api.selfcustody.activity.ActivityIconDto
import com.blockchain.api.selfcustody.activity.ActivityTextStyleDto
import com.blockchain.api.selfcustody.activity.ActivityViewItemDto
import com.blockchain.api.selfcustody.activity.StackComponentDto
import com.blockchain.data.firstOutcome
import com.blockchain.image.LogoValue
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.perps.domain.activity.PerpsActivity
import com.blockchain.perps.domain.activity.PerpsActivityList
import com.blockchain.perps.domain.activity.PerpsActivitiesService
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityDataItem
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTagStyle
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextColor
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextStyle
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextTypography
import com.blockchain.unifiedcryptowallet.domain.activity.model.StackComponent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Holds one store per activity type, and the ActivityType given to fetchActivities alone decides
 * which one is read; every store is queried by provider id, wallet address and cursor.
 */
class PerpsActivitiesRepository(
    private val perpsActivitiesStore: PerpsActivitiesStore,
    private val perpsTradesStore: PerpsTradesStore,
    private val perpsOrdersStore: PerpsOrdersStore,
    private val perpsTransfersStore: PerpsTransfersStore,
    private val coroutineContext: CoroutineContext,
    private val providersService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress
) : PerpsActivitiesService {

    /**
     * Always asks for the first page (cursor 0) of the combined All list.
     */
    override suspend fun activities(): Outcome<Exception, PerpsActivityList> = withContext(coroutineContext) {
        fetchActivities(ActivityType.All)
    }

    override suspend fun activities(
        filter: String,
        cursor: Long
    ): Outcome<Exception, PerpsActivityList> = withContext(coroutineContext) {
        // valueOf needs an exact, case-sensitive ActivityType name, so a filter such as "trades"
        // throws IllegalArgumentException here, before fetchActivities runs; the caller gets it as
        // a thrown exception, not as an Outcome failure.
        fetchActivities(ActivityType.valueOf(filter), cursor)
    }

    // Resolves the provider and wallet address, then reads the store matching the filter.
    suspend fun fetchActivities(
        type: ActivityType,
        nextCursor: Long = 0L
    ): Outcome<Exception, PerpsActivityList> =
        providersService.provider().flatMap { provider ->
            evmWalletAddress.walletAddress().mapError { it as? Exception ?: Exception(it) }.flatMap { walletAddress ->
                when (type) {
                    // Every key includes the cursor, so each page is cached separately per
                    // provider and wallet.
                    ActivityType.All -> perpsActivitiesStore.streamWithKey(
                        PerpsActivitiesStore.Key(provider.id, walletAddress.address, type, nextCursor)
                    ).firstOutcome()

                    // Unlike the All key, these keys carry no type, because the store being read
                    // already fixes it.
                    ActivityType.Transfers -> perpsTransfersStore.streamWithKey(
                        PerpsTransfersStore.Key(provider.id, walletAddress.address, nextCursor)
                    ).firstOutcome()

                    ActivityType.Orders -> perpsOrdersStore.streamWithKey(
                        PerpsOrdersStore.Key(provider.id, walletAddress.address, nextCursor)
                    ).firstOutcome()

                    ActivityType.Trades -> perpsTradesStore.streamWithKey(
                        PerpsTradesStore.Key(provider.id, walletAddress.address, nextCursor)
                    ).firstOutcome()
                }.map {
                    // A null nextCursor from the store becomes 0L. For example, a page returned
                    // with nextCursor = null gives PerpsActivityList(nextCursor = 0, ...), the
                    // same value used to ask for the first page.
                    PerpsActivityList(
                        nextCursor = it.nextCursor ?: 0L,
                        items = it.items.map { activity ->
                            PerpsActivity(
                                id = activity.activityId,
                                item = activity.item.toDomain(),
                                timestamp = activity.timestamp
                            )
                        }
                    )
                }
            }
        }

    /**
     * Unknown items and buttons map to null. Inside a Stack, null components are dropped by mapNotNull, but a
     * top-level null item is passed through to PerpsActivity.
     */
    fun ActivityViewItemDto.toDomain(): ActivityDataItem? {
        return when (this) {
            // The shared activity model has no buttons: a button row is left out like an unknown one.
            is ActivityViewItemDto.Button -> null

            is ActivityViewItemDto.Stack -> ActivityDataItem.Stack(
                leadingImage = leadingImage.toDomain(),
                leadingImageDark = leadingImageDark.toDomain(),
                leading = leading.mapNotNull { it.toDomain() },
                trailing = trailing.mapNotNull { it.toDomain() }
            )

            ActivityViewItemDto.Unknown -> null
        }
    }

    /**
     * The receiver is nullable, so a Stack without leadingImage or leadingImageDark maps to
     * LogoValue.None instead of failing.
     */
    fun ActivityIconDto?.toDomain(): LogoValue = when (this) {
        is ActivityIconDto.SmallTag -> LogoValue.SmallTag(main, tag)
        is ActivityIconDto.SingleIcon -> LogoValue.SingleIcon(url)
        is ActivityIconDto.OverlappingPair -> LogoValue.OverlappingPair(front, back)
        null,
        ActivityIconDto.Unknown -> LogoValue.None
    }

    fun StackComponentDto.toDomain(): StackComponent? = when (this) {
        is StackComponentDto.Text -> StackComponent.Text(value, style.toDomain())
        is StackComponentDto.Tag -> StackComponent.Tag(value, style.toTagStyle())
        StackComponentDto.Unknown -> null
    }

    /**
     * Typography and color are parsed from strings with fallbacks, while strikethrough is copied
     * unchanged.
     */
    fun ActivityTextStyleDto.toDomain(): ActivityTextStyle {
        return ActivityTextStyle(
            typography = typography.toTypography(),
            color = color.toTextColor(),
            strikethrough = strikethrough
        )
    }

    /**
     * runCatching catches the exception valueOf throws for an unknown or differently cased name
     * and returns ActivityTagStyle.Default instead.
     */
    fun String.toTagStyle(): ActivityTagStyle {
        return runCatching {
            ActivityTagStyle.valueOf(this)
        }.getOrDefault(ActivityTagStyle.Default)
    }

    fun String.toTypography(): ActivityTextTypography {
        return runCatching {
            // All whitespace is removed before the lookup, so "Body 1" becomes "Body1" and
            // matches. Case is left alone, so "body 1" becomes "body1", fails valueOf and falls
            // back to Body1.
            ActivityTextTypography.valueOf(replace(Regex("\\s+"), ""))
        }.getOrDefault(ActivityTextTypography.Body1)
    }

    /**
     * Unlike toTypography, whitespace is kept, so only an exact ActivityTextColor constant name
     * matches and anything else gives Body.
     */
    fun String.toTextColor(): ActivityTextColor {
        return runCatching {
            ActivityTextColor.valueOf(this)
        }.getOrDefault(ActivityTextColor.Body)
    }
}
