package uniffi.ruma_events

/**
 * A string that the library keeps out of its logs. It crosses the boundary as a plain String.
 */
typealias PrivateString = String
