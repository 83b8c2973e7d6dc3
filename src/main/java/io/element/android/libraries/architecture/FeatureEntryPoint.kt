package io.element.android.libraries.architecture

/**
 * The public way into a feature: its API declares one, and its implementation creates the
 * feature's nodes.
 */
interface FeatureEntryPoint
