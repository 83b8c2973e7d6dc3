/*
 * Draws the biometric setup screen: a centered title and subtitle above two full-width buttons.
 * The primary button sends AllowBiometric and the text button sends UsePin through the state's
 * eventSink. The view keeps no state of its own and only forwards taps to the presenter.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.features.lockscreen.impl.R
import io.element.android.libraries.designsystem.atomic.molecules.ButtonColumnMolecule
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton

@Composable
fun SetupBiometricView(
    state: SetupBiometricState,
    modifier: Modifier = Modifier,
) {
    // The scaffold's content padding is applied first, with a further 16dp inside it. SpaceBetween
    // pins the header to the top and the buttons to the bottom of the screen.
    Scaffold(modifier = modifier) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            setupBiometricHeaderLambda()
            ButtonColumnMolecule {
                // Tapping allow only sends the event; whether the setting was stored shows up
                // later as isBiometricSetupDone in the state.
                Button(
                    text = stringResource(R.string.screen_app_lock_setup_biometric_unlock_allow_title),
                    onClick = { state.eventSink(SetupBiometricEvent.AllowBiometric) },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Skipping biometrics sends the UsePin event, which the presenter stores as
                // biometric unlock not allowed.
                TextButton(
                    text = stringResource(R.string.screen_app_lock_setup_biometric_unlock_skip),
                    onClick = { state.eventSink(SetupBiometricEvent.UsePin) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
fun SetupBiometricHeader() {
    // Pushed 48dp down from the top, with 8dp between the title and the subtitle, both centered.
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.screen_app_lock_biometric_unlock), textAlign = TextAlign.Center)
        Text(text = stringResource(R.string.screen_app_lock_setup_biometric_unlock_subtitle), textAlign = TextAlign.Center)
    }
}
