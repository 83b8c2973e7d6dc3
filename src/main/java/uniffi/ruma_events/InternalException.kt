/*
 * Thrown for native call outcomes that no declared error type covers: panics, unknown status
 * codes, or errors from methods that declare none.
 */
package uniffi.ruma_events

class InternalException(message: kotlin.String) : kotlin.Exception(message)
