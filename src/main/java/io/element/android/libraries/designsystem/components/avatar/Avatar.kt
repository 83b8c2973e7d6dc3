package io.element.android.libraries.designsystem.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import io.element.android.libraries.designsystem.theme.components.Text

sealed interface AvatarType {
    /** A person: a round avatar. */
    data object User : AvatarType
}

private val avatarColors = listOf(Color(0xFF0467DD), Color(0xFF0F7A51), Color(0xFFB2381F), Color(0xFF7A2EAD), Color(0xFF8A6300))

/**
 * The initial of [avatarData] on a colour that its id picks, so that one person keeps one colour.
 * The picture at [AvatarData.url] is not loaded: the build has no image loader.
 */
@Composable
fun Avatar(
    avatarData: AvatarData,
    avatarType: AvatarType,
    modifier: Modifier = Modifier,
    size: Dp = avatarData.size.dp,
) {
    val shape = when (avatarType) {
        AvatarType.User -> CircleShape
    }
    val source = (avatarData.name?.takeIf { it.isNotBlank() } ?: avatarData.id).trim().trimStart('@', '#', '!')
    val initial = if (source.isEmpty()) "" else String(Character.toChars(source.codePointAt(0))).uppercase()
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(avatarColors[Math.floorMod(avatarData.id.hashCode(), avatarColors.size)]),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = initial, color = Color.White, style = TextStyle(fontSize = (size.value / 2).sp))
    }
}
