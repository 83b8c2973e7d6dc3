/*
 * As a CancellationException, it cancels coroutine work when the map attachment changes.
 */
package org.maplibre.compose.map

import java.util.concurrent.CancellationException

class MapAttachmentChangedException : CancellationException("The map attachment changed during the operation")
