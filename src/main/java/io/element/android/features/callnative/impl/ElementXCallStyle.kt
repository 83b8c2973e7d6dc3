package io.element.android.features.callnative.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.element.android.call.ui.theme.ElementCallStyle

/**
 * The call UI's style in this app: its avatars are the design system's.
 */
@Composable
fun rememberElementXCallStyle(): ElementCallStyle = remember { ElementCallStyle(avatar = elementXCallAvatar) }
