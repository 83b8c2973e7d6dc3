/*
 * Runs a two-step phone sign-in screen. Step, phone, code, error and two async action states live
 * in remembered Compose state, and each composition exposes them as an OnBoardingState whose event
 * sink changes them. A RequestOtp event checks the phone and posts it to the bridge's request-otp
 * endpoint; success moves the step to OtpInput. A VerifyOtp event posts phone and code to
 * verify-otp, reads Matrix credentials from the reply, sets the homeserver, logs in and records
 * the account provider. The nested factories build the presenter with the node's params for
 * dependency injection.
 */
package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.features.login.impl.R
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.api.core.UserId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import java.util.concurrent.TimeUnit

@AssistedInject
class OnBoardingPresenter(
    @Assisted private val params: OnBoardingNode.Params,
    private val buildMeta: BuildMeta,
    private val authenticationService: MatrixAuthenticationService,
    private val saveAccountProviderToHistory: SaveAccountProviderToHistory,
) : Presenter<OnBoardingState> {
    /**
     * Both requests share this one client. Connect and read each give up after 15 seconds, and
     * that timeout is thrown out of execute and caught by the calling method's catch block.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * The "/request-otp" and "/verify-otp" paths are appended to this base. The system property
     * [AUTH_BRIDGE_URL_PROPERTY] points it elsewhere, at a stand-in for runs and tests.
     */
    private val authBridgeBaseUrl = System.getProperty(AUTH_BRIDGE_URL_PROPERTY, "https://chat-server.example/api/auth")

    @Composable
    override fun present(): OnBoardingState {
        // This scope is tied to the composition, so jobs launched by sendOtp and verifyAndLogin
        // are cancelled when present leaves composition.
        val localCoroutineScope = rememberCoroutineScope()
        
        // Each value is remembered, so it survives recomposition. Assigning through the delegate
        // schedules a recomposition that returns a new OnBoardingState.
        var step by remember { mutableStateOf(OnBoardingStep.PhoneInput) }
        
        var phone by remember { mutableStateOf("") }
        var otpCode by remember { mutableStateOf("") }
        var errorMessage by remember { mutableStateOf<String?>(null) }
        
        // These two are held as MutableState objects rather than delegates because sendOtp and
        // verifyAndLogin write to them from coroutines after handleEvent has returned.
        val requestOtpAction = remember { mutableStateOf<AsyncData<Unit>>(AsyncData.Uninitialized) }
        val loginAction = remember { mutableStateOf<AsyncData<UserId>>(AsyncData.Uninitialized) }

        val versionName = buildMeta.versionName
        val avaLogo = R.drawable.ava_logo

        // handleEvent is redefined on every composition, but it only captures remembered holders
        // and the scope. A sink taken from an older state therefore writes to the same state.
        fun handleEvent(event: OnBoardingEvent) {
            when (event) {
                is OnBoardingEvent.RequestOtp -> {
                    val pendingPhone = event.phone.trim()
                    // Trimmed length is the only check. For example, " 0912345678 " passes with 10
                    // characters, while "091234567" sets the error and sends nothing.
                    if (pendingPhone.length < 10) {
                        errorMessage = "شماره موبایل نامعتبر است."
                        return
                    }
                    phone = pendingPhone
                    errorMessage = null
                    // The step changes only in sendOtp's success branch, after requestOtpAction is
                    // already Success.
                    sendOtp(localCoroutineScope, pendingPhone, requestOtpAction) {
                        step = OnBoardingStep.OtpInput
                    }
                }
                is OnBoardingEvent.VerifyOtp -> {
                    val pendingCode = event.code.trim()
                    // The code needs at least 4 characters after trimming. Shorter input sets the
                    // error and leaves loginAction as it was.
                    if (pendingCode.length < 4) {
                        errorMessage = "کد تایید نامعتبر است."
                        return
                    }
                    otpCode = pendingCode
                    errorMessage = null
                    // The phone sent here is the one carried by the event; the code is the trimmed
                    // one.
                    verifyAndLogin(localCoroutineScope, event.phone, pendingCode, loginAction)
                }
                // Both actions go back to Uninitialized as well as the message, so a shown Failure
                // disappears.
                OnBoardingEvent.ClearError -> {
                    errorMessage = null
                    requestOtpAction.value = AsyncData.Uninitialized
                    loginAction.value = AsyncData.Uninitialized
                }
                // Going back to phone entry keeps phone so the field can show it again. Code,
                // error and both actions are reset.
                OnBoardingEvent.ChangePhone -> {
                    step = OnBoardingStep.PhoneInput
                    otpCode = ""
                    errorMessage = null
                    requestOtpAction.value = AsyncData.Uninitialized
                    loginAction.value = AsyncData.Uninitialized
                }
                OnBoardingEvent.OnVersionClick -> Unit
            }
        }

        // The action values are read here, so a write to either MutableState from a coroutine
        // recomposes and produces a fresh state.
        return OnBoardingState(
            step = step,
            phone = phone,
            otpCode = otpCode,
            requestOtpAction = requestOtpAction.value,
            loginAction = loginAction.value,
            errorMessage = errorMessage,
            version = versionName,
            onBoardingLogoResId = avaLogo,
            eventSink = ::handleEvent
        )
    }

    private fun sendOtp(
        coroutineScope: CoroutineScope,
        phoneNumber: String,
        actionState: MutableState<AsyncData<Unit>>,
        onSuccess: () -> Unit
    ): Job = coroutineScope.launch {
        // Loading is published before any network work, so the UI can show progress while the
        // request is in flight.
        actionState.value = AsyncData.Loading()
        try {
            val jsonBody = JSONObject().apply {
                put("phone", phoneNumber)
            }.toString()

            // For phone "0912345678" the body is {"phone":"0912345678"}.
            val requestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
            val request = Request.Builder()
                .url("$authBridgeBaseUrl/request-otp")
                .post(requestBody)
                .build()

            // execute blocks, so both the call and the body read run on the IO dispatcher. The
            // body is read for error replies too, so an error JSON can be parsed.
            val response = withContext(Dispatchers.IO) {
                httpClient.newCall(request).execute()
            }

            val responseBodyStr = withContext(Dispatchers.IO) {
                response.body?.string() ?: ""
            }

            // Any 2xx status counts as success, and the body is not looked at in that case.
            if (response.isSuccessful) {
                actionState.value = AsyncData.Success(Unit)
                onSuccess()
            } else {
                // For example, a 4xx reply with {"error":"limit"} gives a Failure whose message is
                // "limit".
                val errJson = runCatching { JSONObject(responseBodyStr) }.getOrNull()
                // `optString` returns "" when the JSON has no "error" key. The fallback text is
                // used when the body is not JSON or carries no error text.
                val errMsg = errJson?.optString("error")?.takeIf { it.isNotEmpty() } ?: "خطا در برقراری ارتباط با سرور."
                actionState.value = AsyncData.Failure(Exception(errMsg))
            }
        } catch (e: Exception) {
            // Any exception, such as a refused connection or a timeout, replaces the state with a
            // Failure carrying fixed text; the original exception is dropped.
            actionState.value = AsyncData.Failure(Exception("خطای شبکه: اتصال به اینترنت را بررسی کنید."))
        }
    }

    private fun verifyAndLogin(
        coroutineScope: CoroutineScope,
        phoneNumber: String,
        code: String,
        actionState: MutableState<AsyncData<UserId>>
    ): Job = coroutineScope.launch {
        // This mirrors sendOtp: Loading is set first, then the request is built and posted.
        actionState.value = AsyncData.Loading()
        try {
            val jsonBody = JSONObject().apply {
                put("phone", phoneNumber)
                put("code", code)
            }.toString()

            val requestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
            val request = Request.Builder()
                .url("$authBridgeBaseUrl/verify-otp")
                .post(requestBody)
                .build()

            val response = withContext(Dispatchers.IO) {
                httpClient.newCall(request).execute()
            }

            val responseBodyStr = withContext(Dispatchers.IO) {
                response.body?.string() ?: ""
            }

            // On 2xx the body must look like
            // {"matrix_credentials":{"username":"u","password":"p"}}. If it is not JSON or a key
            // is missing, a JSONException is thrown, and the catch turns it into the generic
            // failure.
            if (response.isSuccessful) {
                val respJson = JSONObject(responseBodyStr)
                val matrixCredentials = respJson.getJSONObject("matrix_credentials")
                val matrixUser = matrixCredentials.getString("username")
                val matrixPass = matrixCredentials.getString("password")

                // Select the homeserver before logging in; a failure ends the flow
                val homeserverResult = authenticationService.setHomeserver(System.getProperty(HOMESERVER_PROPERTY, "chat-server.example"))
                // setHomeserver reports failure through its Result. The exception becomes the
                // Failure, and the launch returns before any login is tried.
                homeserverResult.exceptionOrNull()?.let { exception ->
                    actionState.value = AsyncData.Failure(exception)
                    return@launch
                }

                // Log in with the credentials returned by the auth bridge
                val result = authenticationService.login(matrixUser, matrixPass)
                if (result.isSuccess) {
                    // getOrThrow cannot throw here because isSuccess was checked. The returned
                    // UserId becomes the Success value.
                    val sessionId = result.getOrThrow()
                    // Recording the provider runs before Success is set. If it throws, the catch
                    // publishes the generic failure instead.
                    saveAccountProviderToHistory()
                    actionState.value = AsyncData.Success(sessionId)
                } else {
                    // A failed Result always holds an exception, which is stored as the Failure.
                    result.exceptionOrNull()?.let { exception ->
                        actionState.value = AsyncData.Failure(exception)
                    }
                }
            } else {
                val errJson = runCatching { JSONObject(responseBodyStr) }.getOrNull()
                // The fallback text differs from sendOtp's and is used only when the error body is
                // not JSON or has an empty or missing "error".
                val errMsg = errJson?.optString("error")?.takeIf { it.isNotEmpty() } ?: "کد تایید اشتباه است یا منقضی شده است."
                actionState.value = AsyncData.Failure(Exception(errMsg))
            }
        } catch (e: Exception) {
            // As in sendOtp, any exception in this coroutine, including a login or parse error
            // thrown rather than returned, ends as this fixed message.
            actionState.value = AsyncData.Failure(Exception("خطای شبکه یا ارتباط با سرور."))
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(params: OnBoardingNode.Params): OnBoardingPresenter

        class Impl private constructor(
            private val delegateFactory: MetroFactory,
        ) : Factory {
            /**
             * This passes the assisted params straight through; the injected dependencies come
             * from the delegate.
             */
            override fun create(params: OnBoardingNode.Params): OnBoardingPresenter = delegateFactory.invoke(params)

            companion object {
                @JvmStatic
                fun create(delegateFactory: MetroFactory): Provider<Factory> = InstanceFactory(Impl(delegateFactory))
            }
        }
    }

    /** Generated factory: the assisted factory creates OnBoardingPresenter through it. */
    class MetroFactory private constructor(
        private val buildMeta: Provider<BuildMeta>,
        private val authenticationService: Provider<MatrixAuthenticationService>,
        private val saveAccountProviderToHistory: Provider<SaveAccountProviderToHistory>,
    ) {
        /**
         * Each invoke asks every provider for a value, so whether presenters share dependencies
         * depends on how those providers are scoped.
         */
        fun invoke(params: OnBoardingNode.Params): OnBoardingPresenter =
            newInstance(params, buildMeta(), authenticationService(), saveAccountProviderToHistory())

        companion object {
            @JvmStatic
            fun create(
                buildMeta: Provider<BuildMeta>,
                authenticationService: Provider<MatrixAuthenticationService>,
                saveAccountProviderToHistory: Provider<SaveAccountProviderToHistory>,
            ): MetroFactory = MetroFactory(buildMeta, authenticationService, saveAccountProviderToHistory)

            // This is a plain constructor call; invoke uses it once the providers have been
            // resolved.
            @JvmStatic
            fun newInstance(
                params: OnBoardingNode.Params,
                buildMeta: BuildMeta,
                authenticationService: MatrixAuthenticationService,
                saveAccountProviderToHistory: SaveAccountProviderToHistory,
            ): OnBoardingPresenter = OnBoardingPresenter(params, buildMeta, authenticationService, saveAccountProviderToHistory)
        }
    }

    companion object {
        /** The system property that points the sign-in bridge's base URL at a stand-in. */
        const val AUTH_BRIDGE_URL_PROPERTY = "signin.bridgeUrl"

        /** The system property that names the homeserver to sign in to instead of the default. */
        const val HOMESERVER_PROPERTY = "signin.homeserver"
    }
}
