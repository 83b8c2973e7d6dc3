/*
 * Holds two composable lambdas, each drawing a Compound icon whose content description comes from
 * a shared string resource: one for the share action and one for the download action. Because they
 * are vals of an object, each lambda is built once, and every read hands out that same instance.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.ui.strings.R

internal object ComposableSingletonsFileViewerViewKt {

    // Share action icon
    internal val `lambda$143903516`: @Composable () -> Unit = {
        Icon(
            imageVector = CompoundIcons.ShareAndroid(),
            contentDescription = stringResource(R.string.action_share),
        )
    }

    // Download action icon
    internal val `lambda$-1301655035`: @Composable () -> Unit = {
        Icon(
            imageVector = CompoundIcons.Download(),
            contentDescription = stringResource(R.string.action_download),
        )
    }
}
