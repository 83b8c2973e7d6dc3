package org.gallarel.rustcomponents.sdk

/**
 * Whether a poll shows its results before it ends.
 */
enum class PollKind {
    DISCLOSED,
    UNDISCLOSED;

    companion object
}
