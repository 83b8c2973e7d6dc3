package io.element.android.call.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight

private val avatarColors = listOf(Color(0xFF0467DD), Color(0xFF0F7A51), Color(0xFFB2381F), Color(0xFF7A2EAD), Color(0xFF8A6300))

/**
 * The avatar drawn when the host gives none: the initial of the username, or of the user id's
 * local part, on a colour that the user id picks. The picture at
 * [ElementCallAvatarData.avatarUrl] is not loaded: the call UI has no image loader.
 */
@Composable
fun DefaultElementCallAvatar(
    data: ElementCallAvatarData,
    size: Dp,
) {
    val source = data.username?.trim()?.takeIf { it.isNotEmpty() } ?: data.userId.removePrefix("@").substringBefore(":")
    val initial = if (source.isEmpty()) "" else String(Character.toChars(source.codePointAt(0))).uppercase()
    Box(
        modifier = Modifier
            .size(size)
            .background(avatarColors[Math.floorMod(data.userId.hashCode(), avatarColors.size)], CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = initial, color = Color.White, style = TextStyle(fontSize = (size.value / 2).sp))
    }
}

@PreviewsDayNight
@Composable
internal fun DefaultElementCallAvatarPreview() = ElementCallPreview(ComposableSingletonsDefaultElementCallAvatarKt.lambda1868445367)
