@file:JvmName("TrackReplacementKt")

package io.element.android.call.impl.rtc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * [replacements] 每发出一个值（包括初值）都重新调用 [read] 取得新流并切换过去，
 * 之前读出的流随之取消。
 */
internal fun <T> readFollowingReplacements(
    replacements: StateFlow<Int>,
    read: () -> Flow<T>,
): Flow<T> = replacements.flatMapLatest { read() }
