package io.element.android.libraries.matrix.ui.media

import androidx.annotation.StringRes
import io.element.android.libraries.ui.strings.R as CommonStrings

/**
 * What can be done with an avatar, with the title that offers it.
 */
enum class AvatarAction(@StringRes val titleResId: Int) {
    TakePhoto(CommonStrings.string.action_take_photo),
    ChoosePhoto(CommonStrings.string.action_choose_photo),
    Remove(CommonStrings.string.action_remove),
}
