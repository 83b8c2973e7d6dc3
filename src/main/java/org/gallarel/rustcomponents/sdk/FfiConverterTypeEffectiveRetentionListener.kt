/*
 * Converter for EffectiveRetentionListener callbacks; it adds nothing to
 * FfiConverterCallbackInterface.
 */
package org.gallarel.rustcomponents.sdk

public object FfiConverterTypeEffectiveRetentionListener: FfiConverterCallbackInterface<EffectiveRetentionListener>(
)
