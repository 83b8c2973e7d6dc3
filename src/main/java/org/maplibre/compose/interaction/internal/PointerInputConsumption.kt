package org.maplibre.compose.interaction.internal

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Tracks the pressed pointer contacts of one gesture and decides whether its recognizer may handle
 * an event. When another element consumes one of the gesture's contacts, the gesture is reported
 * through [onConsumed]; otherwise an interrupted gesture is ended through [cancel]. In both cases
 * recognition stays suppressed until every contact has lifted.
 */
internal class PointerInputConsumption(
  private val cancel: () -> Unit,
  private val onConsumed: () -> Unit,
) {
  private var suppressed = false
  private val contacts = mutableSetOf<PointerId>()
  private var relevant = emptySet<PointerId>()
  private var consumedHere: Set<PointerId> = emptySet()

  /**
   * Handles [event]; returns true when [recognize] was invoked. Recognition is skipped while the
   * gesture is disabled or suppressed, when a change was pressed before without being tracked here,
   * or when a relevant change was already consumed elsewhere.
   */
  fun main(
    event: PointerEvent,
    enabled: Boolean,
    recognize: (PointerEvent) -> Unit,
  ): Boolean {
    val pressed = event.changes.filter { it.pressed }.map { it.id }.toSet()
    // The relevant contacts: those tracked so far plus the ones newly pressed in this event.
    relevant = contacts + event.changes.filter { it.pressed && !it.previousPressed }.map { it.id }
    // Reset so that consumption recorded for an earlier event cannot exempt a change here.
    consumedHere = emptySet()
    // A change that was already pressed but never tracked by this gesture.
    val orphaned =
      event.changes.any { it.previousPressed && it.id !in contacts }
    // A relevant change already consumed by another element before recognition.
    val intercepted =
      event.changes.any { it.id in relevant && it.isConsumed }
    // Captured before the contact set is replaced, so cancel or onConsumed fires only for a
    // gesture that tracked contacts before this event.
    val wasActive = contacts.isNotEmpty()
    contacts.clear()
    contacts.addAll(pressed)
    if (enabled && !suppressed && !orphaned && !intercepted) {
      recognize(event)
      // Remember what the recognizer consumed itself, so [final] does not treat it as external.
      consumedHere =
        event.changes.filter { it.id in relevant && it.isConsumed }.map { it.id }.toSet()
      // The relevant set stays filled so that final can check the same contacts after the other
      // handlers have run.
      return true
    } else if (!suppressed && wasActive) {
      // Only an enabled, unorphaned gesture whose contact was taken elsewhere counts as consumed;
      // every other interruption cancels.
      if (enabled && !orphaned && intercepted) onConsumed() else cancel()
    }
    // Suppression holds while any pointer is pressed, so an event where every contact has lifted
    // clears it.
    suppressed = pressed.isNotEmpty()
    relevant = emptySet()
    return false
  }

  /**
   * Handles the later look at [event]: a relevant change consumed by someone other than this
   * gesture's recognizer reports the gesture as consumed and suppresses it while contacts remain.
   */
  fun final(event: PointerEvent) {
    val intercepted =
      event.changes.any { it.id in relevant && it.id !in consumedHere && it.isConsumed }
    if (intercepted) {
      onConsumed()
      // The contacts were already replaced with this event's pressed set in main.
      suppressed = contacts.isNotEmpty()
    }
    relevant = emptySet()
    consumedHere = emptySet()
  }

  /**
   * Cancels the gesture and suppresses recognition until every active contact lifts.
   */
  fun suppress() {
    cancel()
    suppressed = contacts.isNotEmpty()
    relevant = emptySet()
  }
}
