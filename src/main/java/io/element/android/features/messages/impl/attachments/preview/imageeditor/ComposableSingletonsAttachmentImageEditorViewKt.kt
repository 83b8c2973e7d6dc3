package io.element.android.features.messages.impl.attachments.preview.imageeditor

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.features.messages.impl.R
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * Static composable content shared by the image editor screen: the title and the toolbar icons.
 */
object ComposableSingletonsAttachmentImageEditorViewKt {
    /**
     * Heading semantics let screen readers jump to the title as a heading.
     */
    val lambdaTitle: @Composable () -> Unit = {
        Text(
            stringResource(R.string.screen_image_edition_title),
            modifier = Modifier.semantics { heading() },
        )
    }

    /**
     * A null description leaves the icon with no spoken label of its own.
     */
    val lambdaFlipHorizontal: @Composable () -> Unit = {
        Icon(
            CompoundIcons.FlipHorizontal(),
            null,
        )
    }

    val lambdaRotateLeft: @Composable () -> Unit = {
        Icon(
            CompoundIcons.RotateLeft(),
            null,
        )
    }

    val lambdaFlipVertical: @Composable () -> Unit = {
        Icon(
            CompoundIcons.FlipVertical(),
            null,
        )
    }
}
