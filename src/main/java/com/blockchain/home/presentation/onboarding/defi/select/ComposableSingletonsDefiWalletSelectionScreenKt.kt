/*
 * Renders the DeFi wallet selection screen in fixed states without a live view model. Seven
 * lambdas each call DefiWalletSelection with a hard-coded view state and nine empty callbacks, so
 * taps and input in these renderings change nothing. Seven more lambdas wrap those one to one in
 * AppSurface, in the same declaration order. Every member is an immutable val set up when the
 * object is first accessed, so there is no shared mutable state and no required call order.
 */
package com.blockchain.home.presentation.onboarding.defi.select

import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppSurface
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.models.DefiWalletSummary
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionError
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionViewState

// Sample content for each state of the DeFi wallet selection screen, wrapped in an AppSurface.
internal object ComposableSingletonsDefiWalletSelectionScreenKt {
    /**
     * Populated list: DataResource.Data holds three summaries. The third passes false as its third
     * argument where the first two pass true, so one rendering shows both variants. The trailing
     * false, false, null leave off the flags and message that the loading and error samples set.
     */
    internal val lambda1018057758: @Composable () -> Unit = {
        DefiWalletSelection(
            DefiWalletSelectionViewState.WalletSelectionList(
                DataResource.Data(
                    listOf(
                        DefiWalletSummary(
                            "abc123def456",
                            "12345678-1234-1234-1234-123456789012",
                            true,
                            TwoFAMethod.Off,
                            "7890",
                            "2024-01-15T10:30:00Z",
                            "2024-01-15T10:30:00Z",
                            "2024-01-20T14:45:00Z",
                        ),
                        DefiWalletSummary(
                            "xyz789abc123",
                            "87654321-4321-4321-4321-210987654321",
                            true,
                            TwoFAMethod.Off,
                            "7890",
                            "2023-12-10T09:15:00Z",
                            "2023-12-10T09:15:00Z",
                            "2024-01-19T16:20:00Z",
                        ),
                        DefiWalletSummary(
                            "def456ghi789",
                            "11223344-5566-7788-9900-aabbccddeeff",
                            false,
                            TwoFAMethod.Off,
                            "7890",
                            "2023-11-05T12:00:00Z",
                            "2023-11-05T12:00:00Z",
                            "2024-01-18T11:30:00Z",
                        )
                    )
                ),
                false,
                false,
                null
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Loading inside the list state: the list itself is DataResource.Loading and the first flag is
     * true. It differs from the sample below that uses the top-level Loading state, which carries
     * no list at all.
     */
    internal val lambda880636086: @Composable () -> Unit = {
        DefiWalletSelection(
            DefiWalletSelectionViewState.WalletSelectionList(
                DataResource.Loading,
                true,
                false,
                null
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Password entry for the same summary as the first list item, with the WrongPassword error
     * attached and the final flag false. The last sample in this group is identical except that
     * this flag is true, so the pair shows the screen with that flag off and on.
     */
    internal val lambda1959388885: @Composable () -> Unit = {
        DefiWalletSelection(
            DefiWalletSelectionViewState.PasswordInput(
                DefiWalletSummary(
                    "abc123def456",
                    "12345678-1234-1234-1234-123456789012",
                    true,
                    TwoFAMethod.Off,
                    "7890",
                    "2024-01-15T10:30:00Z",
                    "2024-01-15T10:30:00Z",
                    "2024-01-20T14:45:00Z"
                ),
                "",
                DefiWalletSelectionError.Password.WrongPassword,
                false,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Failed list: DataResource.Error wraps an Exception, and the second flag is true. The same
     * message is also passed as a plain string, so the screen can show text without reading the
     * exception.
     */
    internal val lambda1895211798: @Composable () -> Unit = {
        DefiWalletSelection(
            DefiWalletSelectionViewState.WalletSelectionList(
                DataResource.Error(Exception("Network error")),
                false,
                true,
                "Network error"
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * SMS two-factor entry for the first summary. Its second argument repeats the fifth summary
     * argument, followed by false, true and a zero count.
     */
    internal val lambda1503707310: @Composable () -> Unit = {
        DefiWalletSelection(
            DefiWalletSelectionViewState.Sms2FAInput(
                DefiWalletSummary(
                    "abc123def456",
                    "12345678-1234-1234-1234-123456789012",
                    true,
                    TwoFAMethod.Off,
                    "7890",
                    "2024-01-15T10:30:00Z",
                    "2024-01-15T10:30:00Z",
                    "2024-01-20T14:45:00Z"
                ),
                "7890",
                false,
                true,
                0,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Top-level Loading object. It takes no data, so this is the only sample that renders nothing
     * from a DefiWalletSummary.
     */
    internal val lambda948820798: @Composable () -> Unit = {
        DefiWalletSelection(
            DefiWalletSelectionViewState.Loading,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Same as the earlier PasswordInput sample except that the last argument is true.
     */
    internal val lambda1837716836: @Composable () -> Unit = {
        DefiWalletSelection(
            DefiWalletSelectionViewState.PasswordInput(
                DefiWalletSummary(
                    "abc123def456",
                    "12345678-1234-1234-1234-123456789012",
                    true,
                    TwoFAMethod.Off,
                    "7890",
                    "2024-01-15T10:30:00Z",
                    "2024-01-15T10:30:00Z",
                    "2024-01-20T14:45:00Z"
                ),
                "",
                DefiWalletSelectionError.Password.WrongPassword,
                true,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
    /**
     * Each wrapper below pairs with the inner sample in the same position: 209 with 14, 214 with
     * 67, 220 with 87, 226 with 116, 232 with 136, 238 with 166 and 244 with 181. Reordering or
     * mismatching these pairs silently changes which state appears on which surface.
     */
    internal val lambda2133994492: @Composable () -> Unit = {
        AppSurface {
            // Invoking the @Composable lambda value composes the inner sample in place. This makes
            // it a child of AppSurface and picks up the surface's theming.
            lambda1018057758()
        }
    }
    internal val lambda189991972: @Composable () -> Unit = {
        AppSurface {
            lambda880636086()
        }
    }

    internal val lambda2054432827: @Composable () -> Unit = {
        AppSurface {
            lambda1959388885()
        }
    }

    internal val lambda546606704: @Composable () -> Unit = {
        AppSurface {
            lambda1895211798()
        }
    }

    internal val lambda1528519160: @Composable () -> Unit = {
        AppSurface {
            lambda1503707310()
        }
    }

    internal val lambda458560856: @Composable () -> Unit = {
        AppSurface {
            lambda948820798()
        }
    }

    internal val lambda531118538: @Composable () -> Unit = {
        AppSurface {
            lambda1837716836()
        }
    }
}
