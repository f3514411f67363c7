package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules of stubs/server: accounts and tokens, the resource engine, paging and uploads. */
class StubServerTest {
    private val server = StubServer("""{"news": [{"id": 1, "title": "a"}, {"id": 2, "title": "b"}, {"id": 3, "title": "c"}], "document": [{"id": 7, "like_count": 0}],
        "account": [{"binding_mobile": "13800000000", "password": "secret1", "realname": "Li", "national_code": "110101199001011234"}]}""")
    private val base = "http://127.0.0.1:" + server.start(0)

    @After fun stop() = server.stop()

    private fun call(path: String, body: String? = null, token: String? = null, type: String = "application/x-www-form-urlencoded"): JsonObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("x-token", it) }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            c.outputStream.write(body.toByteArray())
        }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    private fun encrypt(json: String) = "wNGUwY2YzZ" + Base64.getMimeEncoder().encodeToString(json.toByteArray())
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun login(pw: String) = call("/v3/account/login/by_password", "app_encrypt_code=" + java.net.URLEncoder.encode(encrypt(
            """{"login_name":"13800000000","login_pwd":"${Base64.getEncoder().encodeToString((md5(pw) + ",pass").toByteArray())}"}"""), "UTF-8"))
    private fun token(r: JsonObject) = r["data"].asJsonObject["token_info"].asJsonObject["utk"].asString

    @Test fun passwordLoginChecksTheStoredAccount() {
        assertEquals(1, login("secret1")["data"].asJsonObject["token_info"].asJsonObject["utk_login"].asInt)
        assertEquals("PH40001", login("wrong")["code"].asString)
        val byId = call("/v3/account/login/by_idcard", "realname=Li&national_code=110101199001011234")
        assertEquals("13800000000", byId["data"].asJsonObject["user_info"].asJsonObject["binding_mobile"].asString)
    }

    @Test fun smsCodeRegistersAndLogoutEndsTheSession() {
        call("/v3/account/mobile_code/send", "active_type=mobile_register&mobile=13900000000")
        assertEquals("PH40001", call("/v3/account/reg/by_mobile", """{"mobile":"13900000000","code":"x","password":"p"}""", type = "application/json")["code"].asString)
        val t = token(call("/v3/account/reg/by_mobile", """{"mobile":"13900000000","code":"${server.smsCode("13900000000")}","password":"pw1234"}""", type = "application/json"))
        assertEquals("13900000000", call("/v3/member/user/info", token = t)["data"].asJsonObject["binding_mobile"].asString)
        call("/v3/account/login_out", "", t)
        assertEquals("PH20404", call("/v3/member/user/info", token = t)["code"].asString)
    }

    @Test fun callsNeedAValidTokenAndWritesALogin() {
        assertEquals("PH20404", call("/v1/news/list")["code"].asString)
        val guest = token(call("/v3/account/session/info"))
        assertEquals("0", call("/v1/news/list", token = guest)["code"].asString)
        assertEquals("PH20404", call("/v3/discuss/create", "title=x", guest)["code"].asString)
    }

    @Test fun createListUpdateDelete() {
        val t = token(login("secret1"))
        val id = call("/v3/discuss/create", """{"gd_title":"fire","gd_content":"exits"}""", t, "application/json")["data"].asJsonObject["gd_id"].asString
        call("/v3/discuss/create", "gd_title=other", t)
        assertEquals(1, call("/v3/discuss/list?gd_title=fire", token = t)["data"].asJsonObject["total_count"].asInt)
        call("/v1/discuss/edit", "id=$id&gd_title=smoke", t)
        assertEquals("smoke", call("/v1/discuss/info/$id", token = t)["data"].asJsonObject["gd_title"].asString)
        call("/v3/discuss/delete", "id=$id", t)
        assertEquals("PH40004", call("/v3/discuss/info?id=$id", token = t)["code"].asString)
        assertEquals(1, call("/v3/discuss/list", token = t)["data"].asJsonObject["total_count"].asInt)
    }

    @Test fun likesToggleAndCount() {
        val t = token(login("secret1"))
        assertEquals(1, call("/v3/document/like/toggle", "id=7", t)["data"].asJsonObject["like_count"].asInt)
        assertEquals(1, call("/v3/document/info?id=7", token = t)["data"].asJsonObject["like_status"].asInt)
        assertEquals(0, call("/v3/document/like/toggle", "id=7", t)["data"].asJsonObject["like_count"].asInt)
    }

    @Test fun listsArePaged() {
        val page = call("/v1/news/list?page=2&per_page=2", token = token(call("/v3/account/session/info")))["data"].asJsonObject
        assertEquals(3, page["total_count"].asInt)
        assertEquals("c", page["items"].asJsonArray.single().asJsonObject["title"].asString)
    }

    @Test fun uploadIsServedBack() {
        val body = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n\r\nhello\r\n--b--\r\n"
        val url = call("/v1/upload/file", body, token(login("secret1")), "multipart/form-data; boundary=b")["data"].asJsonObject["url"].asString
        assertEquals("hello", URL(url).readText())
    }
}
