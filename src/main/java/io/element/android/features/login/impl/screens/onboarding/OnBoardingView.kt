/*
 * Draws a two-step phone sign-in screen in which the user enters a phone number to request a code,
 * then enters a five-digit code to verify it. The single composable reads OnBoardingState and
 * reports every user action as an OnBoardingEvent through state.eventSink. Phone and code text
 * live in local Compose state that is seeded once from the state. The step value picks which form
 * is shown, and a pending action of either kind locks the inputs. An error text taken from the
 * state or from a failed action opens a dialog that sends ClearError.
 */
package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.features.login.impl.R
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.atomic.molecules.ButtonColumnMolecule
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TextField

@Composable
fun OnBoardingView(
    state: OnBoardingState,
    modifier: Modifier = Modifier
) {
    // Each submit path calls clearFocus before sending its event, so the keyboard is dismissed as
    // the request starts.
    val focusManager = LocalFocusManager.current
    // This flag is true while either request is pending. For example, a Loading code request makes
    // it true even when the login action is still idle. Every field and button reads this one
    // flag.
    val isLoading = state.requestOtpAction is AsyncData.Loading || state.loginAction is AsyncData.Loading

    // Internal text field states
    var phoneInput by remember { mutableStateOf(state.phone) }
    // remember has no keys, so state.phone and state.otpCode only seed these values on first
    // composition, and later changes in the state do not overwrite what was typed. Both values sit
    // outside the step switch, so they keep their text when the step changes back and forth.
    var otpInput by remember { mutableStateOf(state.otpCode) }

    // The screen is laid out right-to-left as a whole, and each text field below switches back to
    // left-to-right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // consumeWindowInsets marks the scaffold padding as already applied, so inset-aware
        // modifiers deeper in the tree do not add it a second time.
        Scaffold(modifier = modifier.fillMaxSize()) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .padding(padding)
                    .consumeWindowInsets(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(30.dp))
                
                // The logo resource comes from the state, while the accessibility description is a
                // fixed string.
                Image(
                    painter = painterResource(id = state.onBoardingLogoResId),
                    contentDescription = "آوا",
                    modifier = Modifier
                        .size(110.dp)
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Only PhoneInput shows the phone form, and every other step value falls through
                // to the code form in the else branch.
                when (state.step) {
                    OnBoardingStep.PhoneInput -> {
                        Text(
                            text = stringResource(R.string.ava_phone_title),
                            style = ElementTheme.typography.fontHeadingLgBold,
                            color = ElementTheme.colors.textPrimary,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = stringResource(R.string.ava_phone_subtitle),
                            style = ElementTheme.typography.fontBodyLgRegular,
                            color = ElementTheme.colors.textSecondary,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(36.dp))

                        // Left-to-right direction keeps digits and a leading '+' in reading order
                        // inside the right-to-left screen.
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // Input is reduced to digits and '+', with no length cap. For example,
                            // "0912 345-6789" is stored as "09123456789". The keyboard Done action
                            // clears focus and sends RequestOtp with the current text.
                            TextField(
                                value = phoneInput,
                                onValueChange = { 
                                    phoneInput = it.filter { char -> char.isDigit() || char == '+' }
                                },
                                modifier = Modifier.fillMaxWidth(),
                                label = "شماره موبایل",
                                placeholder = "09123456789",
                                enabled = !isLoading,
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Phone,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        focusManager.clearFocus()
                                        state.eventSink(OnBoardingEvent.RequestOtp(phoneInput))
                                    }
                                )
                            )
                        }
                        Spacer(modifier = Modifier.height(30.dp))

                        ButtonColumnMolecule {
                            // The button is enabled at ten or more characters when nothing is
                            // loading. For example, "0912345678" (10) enables it, while "+98912"
                            // (6) does not. While loading, the button shows progress instead.
                            Button(
                                text = stringResource(R.string.ava_phone_action),
                                onClick = {
                                    focusManager.clearFocus()
                                    state.eventSink(OnBoardingEvent.RequestOtp(phoneInput))
                                },
                                enabled = phoneInput.length >= 10 && !isLoading,
                                showProgress = isLoading,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }

                    else -> {
                        Text(
                            text = stringResource(R.string.ava_otp_title),
                            style = ElementTheme.typography.fontHeadingLgBold,
                            color = ElementTheme.colors.textPrimary,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // The subtitle formats state.phone, meaning the number held by the state,
                        // rather than the local phone text.
                        Text(
                            text = stringResource(R.string.ava_otp_subtitle, state.phone),
                            style = ElementTheme.typography.fontBodyLgRegular,
                            color = ElementTheme.colors.textSecondary,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(36.dp))

                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // Input is reduced to digits and cut to five. For example, pasting
                            // "12a3456" becomes "12345". Any change that leaves exactly five
                            // digits sends VerifyOtp at once, including typing a sixth digit that
                            // take(5) drops, which sends the same code again.
                            TextField(
                                value = otpInput,
                                onValueChange = { 
                                    otpInput = it.filter { char -> char.isDigit() }.take(5)
                                    if (otpInput.length == 5) {
                                        focusManager.clearFocus()
                                        // The phone number sent with the code is state.phone, not
                                        // the local phone text.
                                        state.eventSink(OnBoardingEvent.VerifyOtp(state.phone, otpInput))
                                    }
                                },
                                modifier = Modifier.fillMaxWidth(),
                                label = "کد ۵ رقمی",
                                placeholder = "12345",
                                enabled = !isLoading,
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        focusManager.clearFocus()
                                        state.eventSink(OnBoardingEvent.VerifyOtp(state.phone, otpInput))
                                    }
                                )
                            )
                        }
                        Spacer(modifier = Modifier.height(24.dp))

                        ButtonColumnMolecule {
                            // Manual submit needs only four digits, so a four-digit code can be
                            // sent by button, while automatic sending waits for five.
                            Button(
                                text = stringResource(R.string.ava_otp_action),
                                onClick = {
                                    focusManager.clearFocus()
                                    state.eventSink(OnBoardingEvent.VerifyOtp(state.phone, otpInput))
                                },
                                enabled = otpInput.length >= 4 && !isLoading,
                                showProgress = isLoading,
                                modifier = Modifier.fillMaxWidth()
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // Only the ChangePhone event is sent here, and the local phone and
                            // code text are left as they are.
                            TextButton(
                                text = stringResource(R.string.ava_change_phone),
                                onClick = {
                                    state.eventSink(OnBoardingEvent.ChangePhone)
                                },
                                enabled = !isLoading,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.weight(1f))
                // The version line formats state.version into a string resource and sits below the
                // flexible spacer.
                Text(
                    modifier = Modifier.padding(top = 16.dp),
                    text = stringResource(R.string.screen_onboarding_app_version, state.version),
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }
        }
    }

    // Handle errors
    val failureError = when (val action = state.requestOtpAction) {
        is AsyncData.Failure -> action.error
        else -> null
    } ?: when (val action = state.loginAction) {
        is AsyncData.Failure -> action.error
        else -> null
    }
    // An explicit state.errorMessage takes priority. Otherwise the message of a failed code
    // request is used, and only then the message of a failed login. If both actions failed, the
    // code-request error is shown. A failure whose message is null produces no text here.
    val errorMessage = state.errorMessage ?: failureError?.message

    // The dialog stays composed for as long as the state still yields a message, and dismissing it
    // sends ClearError.
    errorMessage?.let { message ->
        ErrorDialog(
            content = message,
            onSubmit = { state.eventSink(OnBoardingEvent.ClearError) },
            title = stringResource(io.element.android.libraries.ui.strings.R.string.dialog_title_error)
        )
    }
}
