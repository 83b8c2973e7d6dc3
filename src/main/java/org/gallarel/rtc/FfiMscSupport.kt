package org.gallarel.rtc

/**
 * Which required / optional MSCs a room is missing.
 *
 * A `missing` entry is blocking. `warnings` entries are optional.
 */
public data class FfiMscSupport(
    public var missing: List<FfiMscRequirement>,
    public var warnings: List<FfiMscRequirement>
) {
    /**
     * Generated equality compares both lists element by element, so their order matters.
     */
    public companion object
}
