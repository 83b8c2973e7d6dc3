/*
 * A callback for a chosen room and optional event that ignores both arguments.
 */
package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId

internal val GlobalSearchPreviewResultSelected: (RoomId, EventId?) -> Unit = { _, _ -> }
