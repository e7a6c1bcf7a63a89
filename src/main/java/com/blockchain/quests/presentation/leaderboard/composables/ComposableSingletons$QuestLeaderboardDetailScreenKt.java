/*
 * Holds one composable lambda that draws the leaderboard detail screen from a fixed, hand-built
 * QuestLeaderboardDetail and do-nothing callbacks, so the layout can be previewed without live
 * data. The static field wraps previewContent with composableLambdaInstance under a fixed key, and
 * the getter returns that field. On each call, previewContent either skips when the composer
 * reports no change, or builds the sample model, remembers four no-op callbacks and passes them to
 * QuestLeaderboardDetailScreen. When tracing is active, that work is wrapped in trace events.
 */
package com.blockchain.quests.presentation.leaderboard.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardBadge;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardHero;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRanking;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingEntry;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingHeaders;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardStat;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardTextLink;
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardUserStats;
import com.blockchain.quests.domain.model.QuestBackground;
import com.blockchain.quests.domain.model.QuestCta;
import com.blockchain.quests.domain.model.QuestCtaAction;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$QuestLeaderboardDetailScreenKt {
    public static final ComposableSingletons$QuestLeaderboardDetailScreenKt INSTANCE = new ComposableSingletons$QuestLeaderboardDetailScreenKt();

    /**
     * The same numeric key is given to traceEventStart in previewContent, which ties the trace
     * output to this lambda.
     */
    public static Function2 _lambda$_241586534 = ComposableLambdaKt.composableLambdaInstance(-241586534, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public final Unit invoke(Composer composer, Integer i) {
            // Hands the boxed Integer to previewContent, which takes an int, so the value is
            // unboxed at this call.
            return ComposableSingletons$QuestLeaderboardDetailScreenKt.previewContent(composer, i);
        }
    });

    /**
     * Returns the static lambda field itself rather than building a new one, so repeated reads
     * give the same instance unless the field is reassigned.
     */
    public final Function2 getLambda$_241586534$presentation() {
        return _lambda$_241586534;
    }

    // Renders the leaderboard detail screen with sample data and no-op callbacks.
    private static Unit previewContent(Composer composer, int i) {
        // shouldExecute reads the change flags in i to decide whether this call must do any work.
        // When it returns false, the whole branch is bypassed and control falls to skipToGroupEnd
        // below.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            // Trace events are only emitted while a trace is in progress, and the start here is
            // paired with the end after the screen call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-241586534, i, -1, "com.blockchain.quests.presentation.leaderboard.composables.ComposableSingletons$QuestLeaderboardDetailScreenKt.lambda$-241586534.<anonymous> (QuestLeaderboardDetailScreen.kt:110)");
            }
            // Builds one complete sample model. It has a hero with title, copy, trophy image, two
            // backgrounds and a details link, and the viewer's stats with rank #11 and two stat
            // rows. It also has a ranking of three badged entries (gold, silver, bronze), a
            // Separator marker, and then the viewer's own row, flagged true with a null badge. It
            // ends with a START call to action.
            QuestLeaderboardDetail questLeaderboardDetail = new QuestLeaderboardDetail("254aa75f-527a-463d-a232-2aff8fa32ea8", new QuestLeaderboardHero("Win a share of $10K with perps", "Be one of the 10 highest-volume traders over the next 7 days to win.", "https://login.walletapp.example/static/asset/prize/trophy.png", new QuestBackground("https://login.walletapp.example/static/asset/prize/banner-bg-dark.png", "https://login-staging.walletapp.example/static/asset/prize/banner-bg.png"), new QuestLeaderboardTextLink("See the details of the quest", "https://walletapp.example/app/questdetails/254aa75f-527a-463d-a232-2aff8fa32ea8")), new QuestLeaderboardUserStats("USERNAME", "FairFast Dove (you)", "RANK", "#11", CollectionsKt.listOf(new QuestLeaderboardStat[]{new QuestLeaderboardStat("Your volume trade", "$31,200"), new QuestLeaderboardStat("Amount to reach #10", "$1,200")})), new QuestLeaderboardRanking(new QuestLeaderboardRankingHeaders("RANK", "USERNAME", "VOLUME TRADE"), CollectionsKt.listOf(new QuestLeaderboardRankingEntry[]{new QuestLeaderboardRankingEntry.Entry("#1", "Test U", "49,100$", false, QuestLeaderboardBadge.GOLD), new QuestLeaderboardRankingEntry.Entry("#2", "Alex M", "48,100$", false, QuestLeaderboardBadge.SILVER), new QuestLeaderboardRankingEntry.Entry("#3", "Robin K", "47,100$", false, QuestLeaderboardBadge.BRONZE), QuestLeaderboardRankingEntry.Separator.INSTANCE, new QuestLeaderboardRankingEntry.Entry("#11", "FairFastDove (You)", "38,100$", true, null)})), new QuestCta("Start trading", QuestCtaAction.START, "https://walletapp.example/app/perps/trade"));
            Composer.Companion companion = Composer.Companion;
            // Each callback is read from the composer's next remembered slot and is only created
            // and stored when that slot holds the Empty sentinel, so recompositions reuse the same
            // lambda. The four reads happen in a fixed order, and that order is what pairs each
            // value with its slot.
            Object function0 = composer.rememberedValue();
            if (function0 == companion.getEmpty()) {
                function0 = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(function0);
            }
            // Second no-op Function0, remembered in the next slot; it fills the screen's second
            // zero-argument callback.
            Object function02 = composer.rememberedValue();
            if (function02 == companion.getEmpty()) {
                function02 = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(function02);
            }
            // The CTA handler takes the action and its URL and ignores both.
            Object onCtaClicked = composer.rememberedValue();
            if (onCtaClicked == companion.getEmpty()) {
                onCtaClicked = (Function2<QuestCtaAction, String, Unit>) (action, url) -> Unit.INSTANCE;
                composer.updateRememberedValue(onCtaClicked);
            }
            // The link handler gets the clicked URL and does nothing with it.
            Object onLinkClicked = composer.rememberedValue();
            if (onLinkClicked == companion.getEmpty()) {
                onLinkClicked = (Function1<String, Unit>) url -> Unit.INSTANCE;
                composer.updateRememberedValue(onLinkClicked);
            }
            // The arguments follow the screen's parameter order: the model, the two Function0
            // callbacks, the CTA handler, the link handler, then null, followed by the composer
            // and two fixed integers.
            QuestLeaderboardDetailScreenKt.QuestLeaderboardDetailScreen(questLeaderboardDetail, (Function0) function0, (Function0) function02, (Function2) onCtaClicked, (Function1) onLinkClicked, null, composer, 28080, 32);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        // Reached only when shouldExecute returned false; skipping to the group end keeps the
        // screen composed earlier.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
