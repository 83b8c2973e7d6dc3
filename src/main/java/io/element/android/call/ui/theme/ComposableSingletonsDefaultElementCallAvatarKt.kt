/*
 * Holds a composable that shows three default avatars in a row with 8 dp padding and spacing. The
 * three cases are a user with a username, a user with a null username, and a user whose username
 * is a single space and whose user ID has an empty localpart.
 */
package io.element.android.call.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDefaultElementCallAvatarKt {
    internal val lambda1868445367: @Composable () -> Unit =
        @Composable {
            // Top alignment lines up the avatars' upper edges even though the third avatar uses a
            // different size.
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Tile size, with a username and no avatar URL.
                DefaultElementCallAvatar(
                    data = ElementCallAvatarData(
                        userId = "@alice:example.org",
                        username = "Alice",
                        avatarUrl = null,
                    ),
                    size = ElementCallAvatarSize.tile,
                )
                DefaultElementCallAvatar(
                    data = ElementCallAvatarData(
                        userId = "@bob:example.org",
                        username = null,
                        avatarUrl = null,
                    ),
                    size = ElementCallAvatarSize.tile,
                )
                // Spotlight size, with a whitespace-only username.
                DefaultElementCallAvatar(
                    data = ElementCallAvatarData(
                        userId = "@:example.org",
                        username = " ",
                        avatarUrl = null,
                    ),
                    size = ElementCallAvatarSize.spotlight,
                )
            }
        }
}
