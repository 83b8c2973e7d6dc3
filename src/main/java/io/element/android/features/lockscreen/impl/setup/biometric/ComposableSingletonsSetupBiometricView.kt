/*
 * Keeps the SetupBiometricHeader composable in a reusable top-level lambda.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import androidx.compose.runtime.Composable

val setupBiometricHeaderLambda: @Composable () -> Unit = {
  SetupBiometricHeader()
}
