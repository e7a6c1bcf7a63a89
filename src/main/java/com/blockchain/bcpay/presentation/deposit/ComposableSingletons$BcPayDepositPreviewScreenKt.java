/*
 * Keeps five composable lambdas for the deposit preview screen in static fields, each built once
 * when the class loads and handed out by its own getter. One draws a PreviewRow by its subtype.
 * Two fill lazy-list items: one with a standard spacer, the other with a small spacer and a
 * disclaimer caption holding a link. One shows ProcessingPaymentRow and ignores its string, and
 * one passes an Integer to NewQuoteCountdownRow. Each follows the same steps: check the argument,
 * ask the composer whether to run, trace if tracing is on, then draw or skip to the group end.
 */
package com.blockchain.bcpay.presentation.deposit;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextLinkStyles;

import com.blockchain.componentlib.theme.AppDimensionsKt;
import com.blockchain.componentlib.theme.AppTheme;
import com.blockchain.stringResources.R$string;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$BcPayDepositPreviewScreenKt {

    public static final ComposableSingletons$BcPayDepositPreviewScreenKt INSTANCE;

    /**
     * Plain rows go to PlainRow and Fees rows to FeesRow. Each branch has its own replace group,
     * so when a slot changes from one kind to the other its old content is replaced rather than
     * reused.
     */
    public static Function3 _lambda$_558726224 = ComposableLambdaKt.composableLambdaInstance(-558726224, false, (Function3) new Function3<PreviewRow, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(PreviewRow row, Composer composer, Integer changedArg) {
            int changed = changedArg;
            // getClass dereferences row, so a null row throws NullPointerException here.
            row.getClass();
            // If the caller has not set the row's bits, the composer is asked whether row differs
            // from last time and 4 (changed) or 2 (same) is ORed in. changedInstance is used
            // instead of changed when the 8 bit is set.
            if ((changed & 6) == 0) {
                changed |= ((changed & 8) == 0 ? composer.changed(row) : composer.changedInstance(row)) ? 4 : 2;
            }
            // Trace: starting from 0 with an unchanged row, changed becomes 2, and 2 & 19 is 2,
            // not 18. So the first argument to shouldExecute is true.
            if (composer.shouldExecute((changed & 19) != 18, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-558726224, changed, -1, "com.blockchain.bcpay.presentation.deposit.ComposableSingletons$BcPayDepositPreviewScreenKt.lambda$-558726224.<anonymous> (BcPayDepositPreviewScreen.kt:259)");
                }
                if (row instanceof PreviewRow.Plain) {
                    composer.startReplaceGroup(-64986403);
                    // changed & 14 passes on only the row's bits, so PlainRow can skip its own
                    // work when the row is the same.
                    BcPayDepositPreviewScreenKt.PlainRow((PreviewRow.Plain) row, composer, changed & 14);
                    composer.endReplaceGroup();
                } else {
                    if (row instanceof PreviewRow.Fees) {
                        composer.startReplaceGroup(-64984484);
                        BcPayDepositPreviewScreenKt.FeesRow((PreviewRow.Fees) row, composer, changed & 14);
                        composer.endReplaceGroup();
                    } else {
                        // Only a subtype other than Plain or Fees reaches this branch. The empty
                        // group keeps start and end calls balanced, then composition fails with
                        // NoWhenBranchMatchedException.
                        composer.startReplaceGroup(-64988182);
                        composer.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    }
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });
    /**
     * A lazy-list item holding only the theme's standard spacer. Its scope is null-checked and not
     * used otherwise.
     */
    public static Function3 lambda$344961465 = ComposableLambdaKt.composableLambdaInstance(344961465, false, (Function3) new Function3<LazyItemScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(LazyItemScope item, Composer composer, Integer changedArg) {
            int changed = changedArg;
            item.getClass();
            if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(344961465, changed, -1, "com.blockchain.bcpay.presentation.deposit.ComposableSingletons$BcPayDepositPreviewScreenKt.lambda$344961465.<anonymous> (BcPayDepositPreviewScreen.kt:265)");
                }
                AppDimensionsKt.StandardSpacer(composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });
    /**
     * The string is null-checked but never read. ProcessingPaymentRow takes no data, so every
     * non-null string gives the same row.
     */
    public static Function3 lambda$1202436359 = ComposableLambdaKt.composableLambdaInstance(1202436359, false, (Function3) new Function3<String, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(String text, Composer composer, Integer changedArg) {
            int changed = changedArg;
            text.getClass();
            if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1202436359, changed, -1, "com.blockchain.bcpay.presentation.deposit.ComposableSingletons$BcPayDepositPreviewScreenKt.lambda$1202436359.<anonymous> (BcPayDepositPreviewScreen.kt:272)");
                }
                BcPayDepositPreviewScreenKt.ProcessingPaymentRow(composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });
    /**
     * Forwards its Integer to NewQuoteCountdownRow. Because the value is compared with
     * composer.changed, both can skip when the number is the same as before.
     */
    public static Function3 _lambda$_474122152 = ComposableLambdaKt.composableLambdaInstance(-474122152, false, (Function3) new Function3<Integer, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Integer seconds, Composer composer, Integer changedArg) {
            int changed = changedArg;
            // There is no getClass call on this argument, so a null Integer is not rejected here
            // and is passed on as is.
            if ((changed & 6) == 0) {
                changed |= composer.changed(seconds) ? 4 : 2;
            }
            if (composer.shouldExecute((changed & 19) != 18, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-474122152, changed, -1, "com.blockchain.bcpay.presentation.deposit.ComposableSingletons$BcPayDepositPreviewScreenKt.lambda$-474122152.<anonymous> (BcPayDepositPreviewScreen.kt:289)");
                }
                // changed & 14 passes only this argument's bits to the countdown row.
                BcPayDepositPreviewScreenKt.NewQuoteCountdownRow(seconds, composer, changed & 14);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });
    /**
     * The closing lazy-list item: a small spacer, then one caption Text. Its annotated string is
     * built again on every run of this body, in the order prefix, space, link text, space, suffix.
     */
    public static Function3 _lambda$_1146277894 = ComposableLambdaKt.composableLambdaInstance(-1146277894, false, (Function3) new Function3<LazyItemScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(LazyItemScope item, Composer composer, Integer changedArg) {
            int changed = changedArg;
            item.getClass();
            if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1146277894, changed, -1, "com.blockchain.bcpay.presentation.deposit.ComposableSingletons$BcPayDepositPreviewScreenKt.lambda$-1146277894.<anonymous> (BcPayDepositPreviewScreen.kt:294)");
                }
                AppDimensionsKt.SmallSpacer(composer, 0);
                // Disclaimer text: prefix, link to the terms, suffix
                composer.startReplaceGroup(-2061424785);
                AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
                composer.startReplaceGroup(-2061424347);
                AppTheme theme = AppTheme.INSTANCE;
                // pushStyle returns an index that the finally block pops. If stringResource
                // throws, the style is still closed and cannot spread to later spans.
                int prefixStyle = builder.pushStyle(new SpanStyle(theme.getColors(composer, 6).getBody_0d7_KjU(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));
                try {
                    builder.append(StringResources_androidKt.stringResource(R$string.bcpay_preview_disclaimer_prefix, composer, 0));
                } finally {
                    builder.pop(prefixStyle);
                }
                composer.endReplaceGroup();
                // Each separating space is its own span in the body color, so it takes neither the
                // link color nor the link annotation.
                int firstSpaceStyle = builder.pushStyle(new SpanStyle(theme.getColors(composer, 6).getBody_0d7_KjU(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));
                try {
                    builder.append(" ");
                } finally {
                    builder.pop(firstSpaceStyle);
                }
                composer.startReplaceGroup(-2061413180);
                // The URL annotation, with its primary-color style, covers only the text appended
                // before pop(link). That makes the link phrase the only clickable part of the
                // caption.
                int link = builder.pushLink(new LinkAnnotation.Url("https://www.wallet-provider.example/legal/terms", new TextLinkStyles(new SpanStyle(theme.getColors(composer, 6).getPrimary_0d7_KjU(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null), null, null, null, 14, null), null, 4, null));
                try {
                    builder.append(StringResources_androidKt.stringResource(R$string.bcpay_preview_disclaimer_link, composer, 0));
                } finally {
                    builder.pop(link);
                }
                composer.endReplaceGroup();
                int secondSpaceStyle = builder.pushStyle(new SpanStyle(theme.getColors(composer, 6).getBody_0d7_KjU(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));
                try {
                    builder.append(" ");
                } finally {
                    builder.pop(secondSpaceStyle);
                }
                // The suffix has its own replace group with the same body color as the prefix, and
                // its resource is read the same way.
                composer.startReplaceGroup(-2061392443);
                int suffixStyle = builder.pushStyle(new SpanStyle(theme.getColors(composer, 6).getBody_0d7_KjU(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));
                try {
                    builder.append(StringResources_androidKt.stringResource(R$string.bcpay_preview_disclaimer_suffix, composer, 0));
                } finally {
                    builder.pop(suffixStyle);
                }
                composer.endReplaceGroup();
                // The string is finished before the outer group opened above is closed, so all the
                // resource reads stay inside that group and the start and end calls stay nested in
                // order.
                AnnotatedString annotatedString = builder.toAnnotatedString();
                composer.endReplaceGroup();
                // Only the annotated text and the theme's caption1 style are given. Every other
                // Text parameter keeps its default.
                TextKt.Text_Z58ophY(annotatedString, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, theme.getTypography(composer, 6).getCaption1(), composer, 0, 0, 262142);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });

    static {
        // Java runs static initializers in the order they appear, so all five lambda fields are
        // assigned before INSTANCE is set here.
        ComposableSingletons$BcPayDepositPreviewScreenKt composableSingletons$BcPayDepositPreviewScreenKt = new ComposableSingletons$BcPayDepositPreviewScreenKt();
        INSTANCE = composableSingletons$BcPayDepositPreviewScreenKt;
    }

    /**
     * Each getter returns the object held in its static field, so a caller gets the same lambda
     * each time.
     */
    public final Function3 getLambda$_1146277894$presentation() {
        return _lambda$_1146277894;
    }

    public final Function3 getLambda$_474122152$presentation() {
        return _lambda$_474122152;
    }

    public final Function3 getLambda$_558726224$presentation() {
        return _lambda$_558726224;
    }

    public final Function3 getLambda$1202436359$presentation() {
        return lambda$1202436359;
    }

    public final Function3 getLambda$344961465$presentation() {
        return lambda$344961465;
    }
}
