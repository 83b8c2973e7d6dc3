/*
 * Stand-in for the sign-in bridge (the server behind https://chat-server.example/api/auth), which
 * can't be had. It answers the two calls of the onboarding presenter on the loopback address:
 * POST /api/auth/request-otp {"phone"} issues a fresh five-digit code for the phone, records it and
 * prints it on standard output ("sign-in bridge: code NNNNN for PHONE"), as a text message would
 * carry it; POST /api/auth/verify-otp {"phone", "code"} takes the recorded code once and answers
 * {"matrix_credentials": {"username", "password"}} of the phone's account on the homeserver, or
 * refuses a wrong or used code with 401 and {"error": "..."}.
 */
package io.element.android.stubs.signin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class SignInBridge(port: Int = 0) : AutoCloseable {
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()

    /** The account of each phone, user name to password, made on its first verified code. */
    val accounts = ConcurrentHashMap<String, String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("$PATH/request-otp") { exchange -> exchange.answer { requestOtp(it) } }
        createContext("$PATH/verify-otp") { exchange -> exchange.answer { verifyOtp(it) } }
        start()
    }

    /** The base URL that the presenter's bridge setting takes. */
    val baseUrl = "http://${server.address.hostString}:${server.address.port}$PATH"

    /** The code issued last for [phone] and not used yet, as the bridge printed it. */
    fun issuedCode(phone: String): String? = codes[phone]

    private fun requestOtp(body: JsonObject): Pair<Int, JsonObject> {
        val phone = body.string("phone")
        if (phone.isNullOrBlank()) return 400 to error("شماره موبایل نامعتبر است.")
        val code = (random.nextInt(90_000) + 10_000).toString()
        codes[phone] = code
        println("sign-in bridge: code $code for $phone")
        return 200 to buildJsonObject { put("status", "sent") }
    }

    private fun verifyOtp(body: JsonObject): Pair<Int, JsonObject> {
        val phone = body.string("phone") ?: ""
        val code = body.string("code")
        // A code is good once: a right one is taken off, a wrong one leaves it for another try.
        if (code == null || !codes.remove(phone, code)) return 401 to error("کد تایید اشتباه است یا منقضی شده است.")
        val username = "u" + phone.filter { it.isDigit() }
        val password = accounts.getOrPut(username) { (1..16).map { ALPHABET[random.nextInt(ALPHABET.length)] }.joinToString("") }
        return 200 to buildJsonObject {
            put("matrix_credentials", buildJsonObject {
                put("username", username)
                put("password", password)
            })
        }
    }

    private fun error(message: String) = buildJsonObject { put("error", message) }

    private fun JsonObject.string(key: String): String? = this[key]?.jsonPrimitive?.content

    private fun HttpExchange.answer(handle: (JsonObject) -> Pair<Int, JsonObject>) = use {
        val (status, answer) = if (requestMethod != "POST") {
            405 to error("POST only")
        } else {
            runCatching { Json.parseToJsonElement(requestBody.readBytes().decodeToString()).jsonObject }
                .map(handle)
                .getOrElse { 400 to error("bad request") }
        }
        val bytes = answer.toString().encodeToByteArray()
        responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    companion object {
        const val PATH = "/api/auth"
        private const val ALPHABET = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    }
}
