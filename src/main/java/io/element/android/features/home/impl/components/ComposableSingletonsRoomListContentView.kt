/*
 * Holds one composable lambda with a ColumnScope receiver that adds a 32 dp tall Spacer, so it can
 * only be invoked inside a column scope.
 */
package io.element.android.features.home.impl.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object `ComposableSingletons$RoomListContentViewKt` {
    internal val `lambda$-1027406119`: @Composable ColumnScope.() -> Unit = { Spacer(modifier = Modifier.height(32.dp),
    ) }
}
