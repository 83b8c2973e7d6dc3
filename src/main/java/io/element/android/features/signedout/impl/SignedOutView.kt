/*
 * Renders the signed-out screen: a centred notice at the top and a full-width continue button at
 * the bottom. The view keeps no state of its own. A tap on the button goes to the presenter as
 * SignedOutEvent.Submit through the state's event sink.
 */
package io.element.android.features.signedout.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.ui.strings.R as CommonStrings

@Composable
fun SignedOutView(
    state: SignedOutState,
    modifier: Modifier = Modifier,
) {
    // The scaffold's inner padding is applied before the extra 16 dp. SpaceBetween pushes the
    // notice to the top and the button to the bottom of the remaining height.
    Scaffold(modifier = modifier) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = "You’re signed out",
                modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
                textAlign = TextAlign.Center,
            )
            // Each tap sends another Submit; the presenter then forgets whatever session is latest
            // at that moment.
            Button(
                text = stringResource(CommonStrings.string.action_continue),
                onClick = { state.eventSink(SignedOutEvent.Submit) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
