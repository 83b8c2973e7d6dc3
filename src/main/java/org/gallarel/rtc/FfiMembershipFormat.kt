package org.gallarel.rtc

/** Which membership format a call's state events use. */
public enum class FfiMembershipFormat {
    /**
     * Declaration order fixes ordinal and entries order, so reordering changes both.
     */
    MSC,
    ROOM_STATE;
    public companion object
}
