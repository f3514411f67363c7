/*
 * Stand-in for the app's back end (Urls.BASE_API_HOST and its siblings), which can't be had here:
 * a small JDK-only HTTP server (com.sun.net.httpserver, JSON by Gson) that answers the app's
 * endpoints in its envelope ({"code":"0","message":..,"data":..}; lists as {"items":[..],
 * "total_count":N}) from its own in-memory state. Paths are /vN/<collection>/<action>: list, info,
 * create, update, delete, toggle and the like work on the collection; accounts, sessions (x-token),
 * SMS/e-mail codes, uploads and follows have their own rules. Data only the real server holds is
 * read from a JSON file: {"<collection>": [objects] or {object}, "account": [{..,"password":..}],
 * "permissions": {"HHFE_..": 1} (an account's, unless it has its own "utk_permission"), "guest_permissions": {..} (before log-in),
 * "user_agreement": {"newset_up_ver":..,"user_agreement_notice":..} (in every session's "other")}.
 * In tests: StubServer(json).start(0) gives the port; baseUrl, smsCode(to), stop().
 * From the command line: server.StubServer <port> <data file>.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Base64
import java.util.UUID

class StubServer(dataJson: String = "{}") {
    class Refusal(val code: String, msg: String, val data: JsonElement? = null) : Exception(msg)

    private val cols = HashMap<String, MutableList<JsonObject>>()
    private val singles = HashMap<String, JsonObject>()
    private val tokens = HashMap<String, String?>()          // utk -> huid (null: guest)
    private val asCompany = HashSet<String>()
    private val passwords = HashMap<String, String>()        // huid -> password
    private val codes = HashMap<String, String>()            // mobile or e-mail -> last code sent
    private val oauth = HashMap<String, String>()            // "type:openid" -> huid
    private val qqOpenids = HashMap<String, String>()        // QQ access token -> the openid QQ handed over with it
    private val toggled = HashSet<String>()                  // collections of likes, collections, follows
    private val files = HashMap<String, ByteArray>()
    private var permissions = JsonObject()
    private var guestPermissions = JsonObject()
    private var seq = 1000L
    private var http: HttpServer? = null
    val baseUrl get() = "http://127.0.0.1:${http!!.address.port}"

    init {
        for ((k, v) in JsonParser.parseString(dataJson).asJsonObject.entrySet()) when {
            k == "permissions" -> permissions = v.asJsonObject
            k == "guest_permissions" -> guestPermissions = v.asJsonObject
            v.isJsonArray -> cols[k] = v.asJsonArray.map { it.asJsonObject }.toMutableList()
            else -> singles[k] = v.asJsonObject
        }
        for (u in col("upload")) u.remove("content")?.let { files[idOf(u)!!] = it.asString.toByteArray() }   // files held from the start
        for (a in col("account")) {
            if (!a.has("huid")) a.addProperty("huid", "${seq++}")
            a.remove("password")?.let { passwords[a.s("huid")!!] = it.asString }
        }
    }

    fun start(port: Int = 0): Int {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply { createContext("/") { handle(it) }; start() }
        return http!!.address.port
    }

    fun stop() { http?.stop(0) }

    /** The last code "sent" to a mobile number or e-mail address. */
    @Synchronized fun smsCode(to: String) = codes[to]

    @Synchronized private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim()
        if (path.startsWith("/files/")) {
            val b = files[path.split("/")[2]]
            ex.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream")
            ex.sendResponseHeaders(if (b == null) 404 else 200, if (b == null) -1 else b.size.toLong())
            b?.let { ex.responseBody.write(it) }
            return ex.close()
        }
        val out = JsonObject()
        try {
            val p = LinkedHashMap<String, JsonElement>()
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            form(ex.requestURI.rawQuery, p)
            when {
                type.contains("json") && body.isNotEmpty() -> JsonParser.parseString(String(body)).asJsonObject.entrySet().forEach { p[it.key] = it.value }
                type.contains("multipart") -> multipart(body, type.substringAfter("boundary=").trim('"'), p)
                else -> form(String(body), p)
            }
            p.remove("app_encrypt_code")?.let { c ->   // a 10-letter prefix, then Base64 of a JSON object
                JsonParser.parseString(String(Base64.getMimeDecoder().decode(c.asString.substring(10)))).asJsonObject.entrySet().forEach { p[it.key] = it.value }
            }
            val data = route(ex.requestMethod, path.replaceFirst(Regex("^/v[0-9.]+/"), ""), p, ex.requestHeaders.getFirst("x-token")?.takeUnless { it.isEmpty() || it == "null" })   // none, empty or "null" (what the app sends holding no session): no session
            out.addProperty("code", "0"); out.addProperty("message", "success"); out.add("data", data)
        } catch (e: Refusal) {
            out.addProperty("code", e.code); out.addProperty("message", e.message); out.add("data", e.data)
        } catch (e: Exception) {
            out.addProperty("code", "PH50000"); out.addProperty("message", e.toString())
        }
        val bytes = out.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
        ex.close()
    }

    private fun form(s: String?, p: MutableMap<String, JsonElement>) = s?.split("&")?.filter { "=" in it }?.forEach {
        p[URLDecoder.decode(it.substringBefore("="), "UTF-8")] = JsonPrimitive(URLDecoder.decode(it.substringAfter("="), "UTF-8"))
    }

    private fun multipart(body: ByteArray, boundary: String, p: MutableMap<String, JsonElement>) {
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val h = part.indexOf("\r\n\r\n").takeIf { it > 0 } ?: continue
            val head = part.substring(0, h)
            val name = Regex("[; ]name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val content = part.substring(h + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val fn = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (fn == null) p[name] = JsonPrimitive(String(content)) else {
                val id = "${seq++}"
                files[id] = content
                p[name] = JsonPrimitive(id); p["file_save_name"] = JsonPrimitive(fn)
            }
        }
    }

    private fun route(method: String, rest: String, p: MutableMap<String, JsonElement>, utk: String?): JsonElement {
        val open = Regex("^(account/(?!password/change|mobile/|email/(bind|change)|oauth/(cancel|bind_by_session))|data/front_setting|client/|log/|statistics/|umeng_tag/|user_action/|share_action/)").containsMatchIn(rest)
        if (!open && utk != null && utk !in tokens) throw Refusal("PH20404", "session invalid, please log in")   // a stale session; none at all reads as a guest's
        val me = utk?.let { tokens[it] }
        fun me(): String = me ?: throw Refusal("PH20404", "please log in")
        if (method != "GET" && !open) me()   // writes need a logged-in session
        fun account(key: String, v: String?) = col("account").find { v != null && it.s(key) == v }
        fun meAcc() = account("huid", me())!!
        fun spend(f: JsonObject?, can: Long, fee: Long, des: String) {   // fee (fen) out of my wallet f, of what may be spent (can) and the balance; an outlay entry of my funds
            f?.run { addProperty("fa_canwd_money", can - fee); addProperty("fa_balance", (s("fa_balance")?.toDouble()?.toLong() ?: 0) - fee) }
            col("funds").add(0, record(mapOf("fas_fee_type" to JsonPrimitive("3"), "fas_fee" to JsonPrimitive("-$fee"), "fas_des" to JsonPrimitive(des), "fas_created_time" to JsonPrimitive("${System.currentTimeMillis() / 1000}")), me()))
        }
        fun str(k: String) = p[k]?.takeIf { it.isJsonPrimitive }?.asString
        fun actingCompany() = meAcc().getAsJsonObject("company_info")?.takeIf { utk in asCompany }   // my company's record as I act as it, else null
        fun author(pre: String) {   // who writes it (<pre>_obj_id, _obj_type): me, or my company as I act as it; by the name the app shows
            val cpy = actingCompany()
            p["${pre}_obj_type"] = JsonPrimitive(if (cpy == null) "user" else "company"); p["${pre}_obj_id"] = JsonPrimitive(cpy?.s("company_id") ?: me())
            p["showname"] = JsonPrimitive(user(meAcc()).s("showname")); cpy?.s("company_name")?.let { p["company_name"] = JsonPrimitive(it) }
        }
        fun poster(pre: String) {   // who posts on a subject or topic, or replies there (<pre>_huid): me, a person (<pre>_utype 1), or my company (2, <pre>_cpy_id) as I act as it; by the name the app shows
            val cpy = actingCompany()
            p["${pre}_huid"] = JsonPrimitive(me()); p["${pre}_utype"] = JsonPrimitive(if (cpy == null) "1" else "2"); cpy?.get("company_id")?.let { p["${pre}_cpy_id"] = it }; p["${pre}_showname"] = cpy?.get("company_name") ?: JsonPrimitive(user(meAcc()).s("showname"))
        }
        fun subjectPost(d: JsonObject) = d.apply { if (has("gd_id")) { addProperty("is_self", if (me != null && s("gd_huid") == me) 1 else 0); addProperty("gd_reply_count", col("discuss/reply").count { r -> r.s("gdr_gd_id") == s("gd_id") }) } }   // a subject's post: whether it is mine, and how many replies it has
        fun points(n: Int, action: String, note: String) = JsonObject().apply {   // n points to my account (less than 0: taken, if it holds them), kept in my points list
            val have = meAcc().s("integral_count")?.toIntOrNull() ?: 0
            if (have + n < 0) throw Refusal("PH40001", "not enough points")
            meAcc().addProperty("integral_count", have + n)
            col("integral").add(0, record(mapOf("integral_way" to JsonPrimitive(if (n < 0) "expending" else "incoming"), "integral" to JsonPrimitive(n), "action" to JsonPrimitive(action), "note" to JsonPrimitive(note), "balance" to JsonPrimitive(have + n)), me()))
            addProperty("integral", n); addProperty("balance", have + n); addProperty("at_today_limit", 0)
        }
        fun bought(hdId: String?) = col("goods/order").any { it.s("huid") == me && it.s("hd_id") == hdId && it.s("pay_status") == "1" }   // a document (or a law's file) I paid for
        fun priced(d: MutableMap<String, JsonElement>) = d.apply {   // a document as sent, with what its lists read worked out: its first industry, all of them and its class (hd_cls_id) by name (its edit form), each also as hd_industry_id (the library's filter, which lists it under each), its price as its rows (real_price) and 我的发布 (hd_pay_value_str) show it
            val v = this["hd_pay_value"]?.asString; val price = when (this["hd_pay_type"]?.asString) { "1" -> "%.2f".format((v?.toDoubleOrNull() ?: 0.0) / 100); "2" -> "${v}积分"; else -> "免费" }
            this["real_price"] = JsonPrimitive(price); this["hd_pay_value_str"] = JsonPrimitive(if (this["hd_pay_type"]?.asString == "1") "¥$price" else price)
            col("base/storage/classification").find { it.s("cls_id") == this["hd_cls_id"]?.asString }?.let { this["cla_name"] = it["name"] }
            this["industry_ids"]?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }?.let { this["hd_industry_id"] = it.asJsonArray[0] }
            this["industry_ids"]?.takeIf { it.isJsonArray }?.let { ids -> this["industries"] = JsonArray().apply { ids.asJsonArray.forEach { v -> col("base/storage/industry").find { it.s("idst_id") == v.asString }?.let { add(it.deepCopy().apply { add("hd_industry_id", get("idst_id")) }) } } } }
        }
        fun liked(c: JsonObject) = c.deepCopy().apply {   // a comment with its likes and my mark, from the comment likes: a document's by hc_id (toggled), a discussion's answer's or reply's by comment_id (each one's last status)
            val likes = col("comment/like").filter { (it.s("hc_id") ?: it.s("comment_id")) == idOf(c) }.distinctBy { it.s("huid") }.filter { it.s("status") != "0" }
            addProperty("hce_likes", likes.size); addProperty("hcl_id", if (likes.any { it.s("huid") == me }) 1 else 0)
        }
        fun tippers(hdId: String?) = col("document/reward").filter { it.s("hd_id") == hdId }.groupBy { it.s("huid") }.map { (h, ts) -> JsonObject().apply {   // a document's tippers, as its page's 赞赏 block lists them: each with the points and times they tipped, and who they are
            addProperty("huid", h); addProperty("integral", ts.sumOf { it.s("value")?.toIntOrNull() ?: 0 }); add("note", ts[0]["note"]); add("create_time", ts[0]["created_at"]); addProperty("user_appreciate_count", "${ts.size}")
            add("appreciateUser", JsonObject().apply { account("huid", h)?.let { user(it) }?.let { u -> for (k in listOf("huid", "nickname", "avatar_pic_id", "avatar_pic_url", "verify_code")) u[k]?.let { add(k, it) } } })
        } }.let { l -> JsonObject().apply { addProperty("total_count", l.size); add("items", JsonArray().apply { l.forEach { add(it) } }) } }
        fun check(to: String?, code: String?) { if (to == null || code.isNullOrEmpty() || codes[to] != code) throw Refusal("PH40001", "wrong verification code") }
        fun oauthInfo() = JsonObject().apply {   // WeChat's / QQ's answer for the code (or token) their app handed back
            addProperty("openid", qqOpenids[str("uniqueid")]?.takeIf { str("type") == "qq" } ?: "${str("type")}-${str("uniqueid")}"); addProperty("access_token", str("uniqueid")); addProperty("expires_in", 7200)   // QQ's: the openid its token was given with
        }
        fun login(huid: String): JsonObject {
            val t = UUID.randomUUID().toString().replace("-", "")
            tokens[t] = huid
            if (account("huid", huid)?.s("utk_active_as_company") == "1") asCompany.add(t)   // an enterprise account starts as its company
            for (k in listOf("openid", "unionid", "uniqueid")) str(k)?.takeIf { it.isNotEmpty() }?.let { oauth["${str("type")}:$it"] = huid }   // an id left empty (WeChat's unionid, often) names no one
            if (str("type") == "qq" && !str("openid").isNullOrEmpty()) str("access_token")?.let { qqOpenids[it] = str("openid")!! }   // the QQ app's token and openid, as bound: a later log-in sends the token
            if (!str("openid").isNullOrEmpty()) account("huid", huid)?.addProperty("binding_${str("type")}_status", 1)   // bound to WeChat / QQ
            return session(t)
        }
        fun register(mobile: String?, pw: String?): String {
            if (mobile == null || account("binding_mobile", mobile) != null) throw Refusal("PH40001", "this mobile is already registered")
            val a = JsonObject()
            a.addProperty("huid", "${seq++}"); a.addProperty("binding_mobile", mobile); a.addProperty("binding_mobile_status", 1)
            singles["user_agreement"]?.s("newset_up_ver")?.let { a.addProperty("read_up_ver", it.toInt()) }   // agreed to at sign-up
            a.addProperty("nickname", str("username") ?: str("company_name") ?: str("nickname") ?: mobile)   // the name typed (WeChat's and QQ's sign-ups send it as username, an organisation's as company_name, QQ's its placeholder as nickname)
            str("company_name")?.let { n -> a.add("company_info", JsonObject().apply { addProperty("company_id", seq++); addProperty("company_name", n) }) }   // an organisation account
            col("account").add(a)
            pw?.let { passwords[a.s("huid")!!] = it }
            return a.s("huid")!!
        }
        fun pwOk(huid: String?, given: String): Boolean {   // plain, or Base64 of "<md5 of it>,<device pass>"
            val pw = passwords[huid] ?: return false
            return given == pw || md5(pw.toByteArray()).equals(runCatching { String(Base64.getMimeDecoder().decode(given)).substringBefore(",") }.getOrNull(), true)
        }
        fun byPassword(): String {
            val a = account("binding_mobile", str("login_name")) ?: account("binding_email", str("login_name"))
            if (!pwOk(a?.s("huid"), str("login_pwd") ?: str("password") ?: "")) throw Refusal("PH40001", "wrong account or password")
            return a!!.s("huid")!!
        }
        fun setField(key: String, status: String, code: String) {
            check(str(key), str(code))
            if (str("cancel_code") != null) check(meAcc().s("binding_$key"), str("cancel_code"))
            if (account("binding_$key", str(key)).let { it != null && it !== meAcc() }) throw Refusal("PH40001", "this $key is already registered")   // bound to another account: refused, as sign-up refuses it
            meAcc().addProperty("binding_$key", str(key)); meAcc().addProperty(status, 1)
        }
        if (method == "PUT") Regex("^app-page/user-profile/(\\w+)$").find(rest)?.let { m ->   // the profile it names (a huid): its values set; a section's record (an object) added, or changed by its id
            val a = account("huid", m.groupValues[1]) ?: throw Refusal("PH40004", "no such profile")
            for ((k, v) in p) if (v.isJsonObject) {
                val list = a.getAsJsonArray(k) ?: JsonArray().also { a.add(k, it) }
                val r = v.asJsonObject.apply { if (s("id").isNullOrEmpty()) addProperty("id", "${seq++}") }
                val i = list.indexOfFirst { it.asJsonObject.s("id") == r.s("id") }
                if (i >= 0) list.set(i, r) else list.add(r)
            } else if (k !in listOf("action", "ovr_id")) a.add(k, v)
            return user(a)
        }
        if (method == "DELETE") Regex("^app-page/user-profile/(\\w+)/record/(\\w+)$").find(rest)?.let { m ->   // the record (record_id) of the profile's section (work, project, certificate, writing: its <section>_..records; or a list named whole)
            val a = account("huid", m.groupValues[1]) ?: throw Refusal("PH40004", "no such profile")
            a.entrySet().filter { (k, v) -> (k == m.groupValues[2] || k.startsWith(m.groupValues[2] + "_") && k.endsWith("records")) && v.isJsonArray }.map { it.value.asJsonArray }
                    .firstOrNull { l -> l.find { it.asJsonObject.s("id") == str("record_id") }?.let { l.remove(it) } == true } ?: throw Refusal("PH40004", "no such record")
            return user(a)
        }
        when (rest) {
            "account/session/info" -> return session(utk?.takeIf { it in tokens } ?: utk?.let { throw Refusal("PH20404", "session invalid") } ?: guest())
            "account/session/switch" -> { me(); if (!asCompany.remove(utk!!)) asCompany.add(utk.takeIf { meAcc().has("company_info") } ?: throw Refusal("PH40004", "you have no organisation to switch to")); return session(utk) }   // to my organisation's identity only if I have one
            "account/login_out" -> { tokens.remove(utk); asCompany.remove(utk); return session(guest()) }
            "account/mobile_code/send", "account/email_code/send" -> {
                val to = str("mobile")?.ifEmpty { null } ?: str("email") ?: me?.let { meAcc().s("binding_mobile") } ?: throw Refusal("PH40001", "no address")   // none: my own
                if ("pwd_reset" in str("active_type").orEmpty() && account("binding_mobile", to) == null && account("binding_email", to) == null) throw Refusal("PH40004", "no account with this address")
                codes[to] = "%06d".format((0..999999).random())
                println("StubServer: code ${codes[to]} sent to $to")
                return JsonObject()
            }
            "account/mobile_code/check" -> { check(str("mobile")?.ifEmpty { null } ?: me?.let { meAcc().s("binding_mobile") }, str("code")); return JsonObject() }
            "account/email_code/check" -> { check(str("email"), str("code")); return JsonObject() }
            "account/reg/by_mobile", "account/oauth/bind_by_reg" -> { check(str("mobile"), str("code")); return login(register(str("mobile"), str("password"))) }
            "account/login/by_password", "account/oauth/bind_by_password" -> return login(byPassword())
            "account/login/by_mobile_code", "account/oauth/bind_by_mobile_code" -> {
                check(str("mobile"), str("code"))
                return login(account("binding_mobile", str("mobile"))?.s("huid") ?: register(str("mobile"), null))
            }
            "account/login/by_idcard" -> return login(col("account").find { str("national_code") != null && it.s("realname") == str("realname") && it.s("national_code") == str("national_code") }
                    ?.s("huid") ?: throw Refusal("PH40001", "no account with this name and ID number"))
            "account/login/by_oauth" -> return login(oauth["${str("type")}:${oauthInfo().s("openid")}"]   // not bound yet: WeChat's / QQ's answer, for the binding that follows
                    ?: throw Refusal("NH20009", "not bound yet", oauthInfo().apply { p.forEach { (k, v) -> add(k, v) } }))
            "account/oauth/info" -> return oauthInfo()
            "account/oauth/bind_by_session" -> { meAcc().addProperty("binding_${str("type")}_status", 1); return login(me()) }
            "account/oauth/cancel" -> {
                val t = str("binding_type") ?: str("type")
                oauth.entries.removeAll { it.value == me() && it.key.startsWith("$t:") }; meAcc().addProperty("binding_${t}_status", 0); return JsonObject()
            }
            "account/password/change" -> {
                val old = passwords[me()]
                if (old != null && old != str("old_password")) throw Refusal("PH40001", "wrong old password")
                passwords[me()] = str("new_password") ?: throw Refusal("PH40001", "no new password")
                return JsonObject()
            }
            "account/password/reset_by_mobile", "account/password/reset_by_email" -> {
                val to = str("mobile") ?: str("email")
                check(to, str("code"))
                val a = account("binding_mobile", to) ?: account("binding_email", to) ?: throw Refusal("PH40001", "no such account")
                passwords[a.s("huid")!!] = str("password") ?: throw Refusal("PH40001", "no new password")
                return JsonObject()
            }
            "account/mobile/bind", "account/mobile/change" -> { setField("mobile", "binding_mobile_status", if (p.containsKey("code")) "code" else "binding_code"); return JsonObject() }
            "account/email/bind", "account/email/change" -> { setField("email", "binding_email_status", if (p.containsKey("code")) "code" else "binding_code"); return JsonObject() }
            "member/draw/create" -> {   // a red packet from a draw pot (data: "drawpot"), once per account
                val pot = col("drawpot").find { idOf(it) == str("drawpot_id") } ?: throw Refusal("PH40004", "no such draw")
                if (col("member/draw").any { it.s("huid") == me() && it.s("drawpot_id") == idOf(pot) }) throw Refusal("NH20069", "you have already received this red packet")
                return record(p, me()).also { d -> pot.entrySet().forEach { (k, v) -> if (k != "id") d.add(k, v) }; col("member/draw").add(0, d) }
            }
            "member/user/info" -> return user(meAcc())
            "member/user/info/update", "member/identity" -> {
                p.forEach { (k, v) -> if (k != "huid") meAcc().add(k, v) }
                for ((k, id) in listOf("industry" to "idst_id", "classification" to "cls_id")) p["${k}_records"]?.takeIf { it.isJsonArray }?.let { ids ->   // sent as ids, kept as {hh_<k>_id, name}
                    meAcc().add("${k}_records", JsonArray().apply { ids.asJsonArray.forEach { v -> col("base/storage/$k").find { it.s(id) == v.asString }?.let { t ->
                        add(JsonObject().apply { addProperty("hh_${k}_id", v.asString); add("name", t["name"]) }) } } })
                }
                col("upload").find { str("avatar_pic_id") != null && idOf(it) == str("avatar_pic_id") }?.let { meAcc().addProperty("avatar_pic_url", it.s("url")) }   // the uploaded picture's
                return user(meAcc())
            }
            "member/user/update_avatar" -> {
                val f = col("upload").find { it.s("id") == str("avatar_file_01") } ?: throw Refusal("PH40004", "no such file")
                meAcc().addProperty("avatar_pic_id", f.s("id")); meAcc().addProperty("avatar_pic_url", f.s("url"))
                return user(meAcc())
            }
            "upload/file" -> {
                val id = str("file") ?: throw Refusal("PH40001", "no file")
                val name = str("file_save_name") ?: "file"
                val r = record(p, me)
                r.addProperty("id", id); r.addProperty("_id", id); r.addProperty("url", "$baseUrl/files/$id/$name")
                r.addProperty("file_size", files[id]!!.size); r.addProperty("file_ext", name.substringAfterLast('.', ""))
                r.addProperty("file_hash", md5(files[id]!!))
                if (URLConnection.guessContentTypeFromName(name)?.startsWith("image/") == true) {   // a picture is its own preview
                    r.addProperty("preview_img_id", id); r.addProperty("preview_img_url", r.s("url"))
                }
                col("upload").add(0, r)
                return r
            }
            "app-page/user-info-validate" -> {   // the face check (check mode 3). A stand-in: no face comparison is rebuilt here; passed (1) when my account has a reference photo and a photo it holds was sent, refused (2) otherwise
                val ok = !meAcc().s("user_face_check_refer_image_url").isNullOrEmpty() && str("face_file_id")?.let { files.containsKey(it) } == true
                return JsonObject().apply { addProperty("validate_status", if (ok) "1" else "2"); addProperty("validate_desc", if (ok) "验证通过" else "验证未通过") }
            }
            "tmp_url/create" -> return JsonObject().apply {
                addProperty("host", "$baseUrl/v1/upload/file"); addProperty("tps_type", "oss")
                addProperty("dir", str("file_save_name")); addProperty("query_id", "${seq++}")
            }
            "goods/pay/by_balance", "goods/pay/by_free", "goods/pay/status" -> {
                val o = listOf("course_order", "service_order", "order", "goods/order").firstNotNullOfOrNull { n -> cols[n]?.find { idOf(it) == str("order_num") && it.s("huid") == me() } }
                        ?: throw Refusal("PH40004", "no such order")
                if (rest.endsWith("by_balance")) {   // its amount (fen: a course order's m_order co_price, else od_price) out of what my wallet may spend, as the pay page reads it
                    if (!pwOk(me(), str("password") ?: "")) throw Refusal("PH40001", "wrong payment password")
                    val fee = (o.getAsJsonObject("m_order")?.s("co_price") ?: o.s("od_price"))?.toDoubleOrNull()?.toLong() ?: 0
                    val f = meAcc().getAsJsonObject("user_finance")
                    val can = f?.s("fa_canwd_money")?.toDouble()?.toLong() ?: 0
                    if (fee > can) throw Refusal("PH40001", "not enough balance")
                    spend(f, can, fee, "余额支付")
                    o.addProperty("od_pay_type", "balance_pay")   // how it was paid, as an order's page reads it
                }
                if (!rest.endsWith("status") && o.s("pay_status") != "1") o.getAsJsonArray("c_orders")?.mapNotNull { l -> col("course").find { it.s("course_code") == l.asJsonObject.getAsJsonObject("co_goods")?.s("course_code") } }?.forEach { c ->   // a course order paid: each course mine to study (my right to it, course_purview, in the course's learn type), out of my cart
                    col("course_purview").add(0, record(mapOf("priv_from" to JsonPrimitive("buy"), "priv_from_id" to JsonPrimitive(idOf(o)), "priv_status" to JsonPrimitive("valid"), "priv_learn_type" to (c["course_learn_type"] ?: JsonPrimitive(""))), me()).apply {
                        for (k in listOf("course_id", "course_code", "course_title", "course_cover_file_url")) c[k]?.let { add(k, it) } })
                    col("course/shopping_cart").removeAll { it.s("huid") == me() && it.s("course_code") == c.s("course_code") }
                }
                if (!rest.endsWith("status")) { o.addProperty("pay_status", 1); o.addProperty("status", 1); o.getAsJsonObject("m_order")?.run { addProperty("co_pay_status", "payed"); addProperty("od_status_label", "已支付") } }
                if (!rest.endsWith("status") && o.s("sort") == "buy") { o.addProperty("od_status", 2); o.addProperty("od_status_label", "已付款") }   // a document's order paid, as 我的购买 and the author's 我的售出 list it
                if (!rest.endsWith("status") && o.s("od_goods_type") == "vip") o.getAsJsonArray("od_goods")[0].asJsonObject.let { g ->   // a VIP order paid: I am a member for the time its goods give, from now or, renewing, from the end of my membership
                    val m = meAcc().getAsJsonObject("member_info") ?: JsonObject().also { meAcc().add("member_info", it) }   // (my session's user_info.member_info)
                    val now = System.currentTimeMillis() / 1000; val d = g.getAsJsonObject("og_params")
                    val end = Instant.ofEpochSecond(maxOf(now, m.s("ump_expired_at")?.toLong() ?: 0)).atZone(ZoneId.systemDefault()).plus(d.s("mem_duration")!!.toLong(), ChronoUnit.valueOf(d.s("mem_duration_unit")!!.uppercase() + "S")).toEpochSecond()
                    for ((k, v) in listOf("mem_status" to "1", "mem_name" to g.s("og_g_name"), "ump_start_at" to (m.s("ump_start_at") ?: "$now"), "ump_expired_at" to "$end", "ump_rest_duration" to "${end - now}",
                            "ump_total_discount_fee" to (m.s("ump_total_discount_fee") ?: "0"), "ump_rest_doc_download_count" to (d.s("hmgt_can_down_doc") ?: "0"))) m.addProperty(k, v)   // numbers, as the member pages read them
                    col("vip/invoice").add(0, JsonObject().apply { for (k in listOf("huid", "od_number", "od_title", "od_price_str")) add(k, o[k]); add("od_id", o["od_number"]); add("od_created_at", o["created_at"]); addProperty("od_invoice_status", "0") })   // an invoice may be asked for it (申请发票), none yet
                }
                return o
            }
            "course_order/cancel" -> {   // an unpaid course order of mine is cancelled
                val o = col("course_order").find { it.getAsJsonObject("m_order")?.s("co_num") == str("order_num") && it.s("huid") == me() }
                        ?: throw Refusal("PH40004", "no such order")
                val m = o.getAsJsonObject("m_order")
                if (m.s("co_pay_status") != "npay" || m.s("co_status") != "init") throw Refusal("PH40001", "only an unpaid order can be cancelled")
                m.addProperty("co_status", "minva"); m.addProperty("od_status_label", "已取消")
                return o
            }
            "funds/list" -> {   // my funds entries (fas_fee_type 2 income, 3 outlay) and my account: the user_finance of the account
                val out = page(col("funds").filter { it.s("huid") == me() && matches(it, p, "funds") }, p).asJsonObject
                out.add("account", meAcc().get("user_finance") ?: JsonObject())
                return out
            }
            "member/withdrawal/create_bind_wechat_link" -> return JsonObject().apply { addProperty("url", "$baseUrl/wx/bind?huid=${me()}") }   // the link the WeChat binding page shows as a QR code
            "member/withdrawal/apply_to_wechat" -> {   // to the bound WeChat, out of what may be drawn (fen); an outlay entry
                val f = meAcc().getAsJsonObject("user_finance")
                val fee = str("fwa_fee")?.toLongOrNull() ?: throw Refusal("PH40001", "no amount")
                if (f == null || f.s("withdraw_binding_status") != "1") throw Refusal("PH40001", "bind WeChat first")
                val can = f.s("fa_canwd_money")?.toDouble()?.toLong() ?: 0
                if (fee <= 0 || fee > can) throw Refusal("PH40001", "more than may be drawn")
                if (col("funds").any { it.s("huid") == me() && it.s("fas_des") == "提现到微信" && it.s("fas_created_time")!!.toLong() >= LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() }) throw Refusal("PH40001", "one withdrawal a day")   // 每日限提现一次
                spend(f, can, fee, "提现到微信")
                f.addProperty("fa_wd_money", (f.s("fa_wd_money")?.toDouble()?.toLong() ?: 0) + fee)
                return JsonObject()
            }
            "vip/buy" -> {   // an unpaid order for the VIP grade on offer (its price in yuan; orders count fen)
                val g = singles["vip/grade/info"] ?: throw Refusal("PH40004", "no VIP grade on offer")
                val fen = Math.round((g.s("hmgt_price")?.toDoubleOrNull() ?: 0.0) * 100)
                val o = record(emptyMap(), me())
                for (k in listOf("od_number", "order_num")) o.addProperty(k, o.s("id"))
                o.addProperty("od_title", g.s("hmgt_title")); o.addProperty("od_goods_type", "vip"); o.addProperty("pay_status", 0)
                o.addProperty("od_price", fen); o.addProperty("od_price_str", "¥%.2f".format(fen / 100.0))
                o.add("od_goods", JsonArray().apply { add(JsonObject().apply {
                    addProperty("og_g_name", g.s("hmgt_title")); addProperty("og_price", fen)
                    add("og_params", JsonObject().apply {
                        addProperty("mem_duration", g.s("hmgt_duration")); addProperty("mem_duration_unit", g.s("hmgt_duration_unit"))
                        addProperty("mem_duration_str", "${g.s("hmgt_duration")} ${g.s("hmgt_duration_unit")}"); addProperty("og_discount_value", 0)
                    })
                }) })
                col("goods/order").add(0, o)
                return o
            }
            "vip/order/info" -> return col("goods/order").find { it.s("od_number") == str("od_number") && it.s("huid") == me() }
                    ?: throw Refusal("PH40004", "no such order")
            "vip/invoice/add" -> {   // an invoice asked for my paid VIP orders: kept, and each order marked as applied for (1)
                val inv = record(p.filterKeys { it != "order_ids" }, me())
                col("vip/invoice/detail").add(0, inv)
                for (id in p["order_ids"]?.asJsonArray ?: JsonArray()) {
                    val o = col("vip/invoice").find { it.s("od_id") == id.asString && it.s("huid") == me() } ?: throw Refusal("PH40004", "no such order")
                    o.addProperty("od_invoice_status", "1"); o.addProperty("od_invoice_id", inv.s("id")); o.addProperty("od_invoice_apply_at", inv.s("created_at"))
                }
                return inv
            }
            "g_apply_form/create" -> {   // an application, pending; one to join a company (gaf_type 1) or hand mine over (6) is also my pending one
                val r = record(p, me()).also { col("g_apply_form").add(0, it) }
                r.addProperty("gaf_id", r.s("id")); r.addProperty("gaf_check_status", "1"); r.addProperty("gaf_created_at", r.s("created_at"))
                for (k in listOf("department_name", "position_name")) str("gasf_$k")?.let { r.addProperty("submit_$k", it) }   // as submitted
                if (str("gaf_type") == "1") col("company").find { idOf(it) == str("gaf_type_id") }?.let { r.addProperty("company_id", idOf(it)); r.addProperty("company_name", it.s("company_name")) }
                if (str("gaf_type") == "1") meAcc().add("my_company_info", JsonObject().apply { addProperty("apply_id", r.s("id")); addProperty("apply_company_name", r.s("company_name")); addProperty("company_id", 0); addProperty("top_company_id", "0") })
                if (str("gaf_type") == "6") listOfNotNull(meAcc(), meAcc().getAsJsonObject("company_info")).forEach { it.getAsJsonObject("my_company_info")?.add("transfer_apply_id", r["id"]) }   // my company handed over (6): my company infos carry the application while it waits for its answer
                if (str("gaf_type") == "6") meAcc().getAsJsonObject("company_info")?.let { c ->   // it names its receiver (gaf_type_id) and my company; the receiver gets a to-do message whose link opens it
                    r.add("gaf_huid", p["gaf_type_id"]); for (k in listOf("company_id", "company_name", "company_logo_url")) c[k]?.let { r.add(k, it) }
                    col("notification").add(0, record(mapOf("tpl_type" to JsonPrimitive("todo"), "read_status" to JsonPrimitive("unread"), "have_link" to JsonPrimitive("1"),
                            "message" to JsonPrimitive("${user(meAcc()).s("showname")} hands the administrator role of ${c.s("company_name")} over to you"),
                            "uris" to JsonArray().apply { add(JsonObject().apply { addProperty("url", "$baseUrl/businessmanage/message?type=transfer_admin&id=${r.s("id")}") }) }), str("gaf_type_id")))
                }
                if (str("gaf_type") in listOf("3", "4")) {   // my company invites a subsidiary (3) or asks a head office (4, apply_sub_type 1 in my company's session): the form names the subsidiary (company_) and the head office (top_company_)
                    val (child, top) = listOf(meAcc().getAsJsonObject("company_info"), col("company").find { idOf(it) == str("gaf_type_id") }).let { if (str("gaf_type") == "4") it else it.reversed() }
                    for ((k, c) in listOf("company" to child, "top_company" to top)) { r.addProperty("${k}_id", c?.s("company_id")); r.addProperty("${k}_name", c?.s("company_name")) }
                    if (str("gaf_type") == "4") cpyInfos(child?.s("company_id")).forEach { i -> i.add("apply_id", r["id"]); i.addProperty("apply_sub_type", "1"); i.add("apply_company_id", r["top_company_id"]); i.add("apply_company_name", r["top_company_name"]) }
                }
                return r
            }
            "company/update" -> {   // my organisation's profile (the company of my session)
                val c = meAcc().getAsJsonObject("company_info") ?: throw Refusal("PH40004", "no organisation")
                p.forEach { (k, v) -> if (k != "company_id") c.add(k, v) }
                return c
            }
            "company/delete_apply", "company/cancel_delete_apply" -> {   // my company's dissolution applied for, kept: my log_off_info reads it pending (3) under its id; withdrawn, it reads 2 (may apply) again
                val r = if (rest == "company/delete_apply") record(p, me()).also { col(rest).add(0, it) } else null
                meAcc().add("log_off_info", (meAcc().getAsJsonObject("log_off_info") ?: JsonObject()).apply { addProperty("log_off_status", if (r != null) "3" else "2"); addProperty("apply_log_off_id", r?.s("id") ?: "0") })
                return r ?: JsonObject()
            }
            "company_employee/quit" -> { meAcc().remove("my_company_info"); return JsonObject() }   // I leave my company
            "verify_record/create" -> {   // a certification asked for (REALNAME, EXPERT; REAL, HSE as my organisation): kept, pending, and my (its) verify list says so
                val r = record(p, me()).also { it.addProperty("verify_status", 0); col("verify_record").add(0, it) }
                r.addProperty("ovr_id", r.s("id")); r.addProperty("ovr_status", 1); p["verify_data"]?.let { r.add("verify_org_data", it) }   // as its status page reads it: 1 under review
                val who = actingCompany() ?: meAcc()
                val list = who.getAsJsonObject("verify_list") ?: JsonObject().also { who.add("verify_list", it) }
                list.add(str("verify_code") ?: "", JsonObject().apply { addProperty("verify_posting", 1); addProperty("verify_status", 0); addProperty("last_ovr_id", r.s("id")) })
                return r
            }
            "document/download" -> {   // where the document's file is fetched from (the upload that carries its hd_id)
                val f = col("upload").find { it.s("hd_id") == str("hd_id") } ?: throw Refusal("PH40004", "the document has no file")
                if (col("document").any { it.s("hd_id") == str("hd_id") && it.s("hd_pay_type") == "3" && it.s("huid") != me }) {   // another's free document: the day's first few free (data: document_exchange), past them once exchanged for points
                    val day = col(rest).filter { it.s("huid") == me && it.s("created_at")!!.toLong() >= LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() }.map { it.s("hd_id") }.toSet()
                    if (str("hd_id") !in day && day.size >= (singles["document_exchange"]?.s("daily_free_document_max")?.toIntOrNull() ?: Int.MAX_VALUE) && col("document/exchange").none { it.s("huid") == me && it.s("hd_id") == str("hd_id") })
                        throw Refusal("PH29310", "today's free downloads are used up")
                    col(rest).add(record(mapOf("hd_id" to p["hd_id"]!!), me))
                }
                return JsonObject().apply { addProperty("url", "$baseUrl/files/${idOf(f)}/${f.s("file_save_name")}") }
            }
            "document/exchange" -> {   // a free document refused past the day's free downloads, exchanged for the points document_exchange (data) asks: then it downloads
                val d = col("document").find { it.s("hd_id") == str("hd_id") } ?: throw Refusal("PH40004", "no such document")
                points(-(singles["document_exchange"]?.s("integral")?.toIntOrNull() ?: 0), "download", "Document download")
                return record(p, me()).apply { add("hd_pay_type", d["hd_pay_type"]) }.also { col(rest).add(0, it) }
            }
            "document/rank_list" -> return (singles[rest] ?: JsonObject()).deepCopy().apply {   // this week's and this month's ranking: their periods as of today, and when it is shared
                val day = LocalDate.now(); val week = day.with(DayOfWeek.MONDAY); val month = day.withDayOfMonth(1)
                fun at(d: LocalDate) = d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
                for ((k, from, to) in listOf(Triple("week_data", week, week.plusWeeks(1)), Triple("month_data", month, month.plusMonths(1)), Triple("hty_data", null, null)))
                    (getAsJsonObject(k) ?: JsonObject().also { add(k, it) }).apply {
                        from?.let { addProperty("refer_start_datetime", at(it)); addProperty("refer_end_datetime", at(to!!) - 1) }
                        addProperty("refer_share_datatime", System.currentTimeMillis() / 1000)
                    }
                getAsJsonObject("week_data").addProperty("refer_num", "${day.get(WeekFields.ISO.weekOfWeekBasedYear())}")
            }
            "document/create" -> {   // each of hd_datas a document of mine (published: my_document "pub"), its uploaded file the document's file
                val done = JsonArray(); author("hd")   // by me, or my company as I act as it
                for (e in p["hd_datas"]?.asJsonArray ?: throw Refusal("PH40001", "no documents")) {
                    val d = record(priced(e.asJsonObject.entrySet().associate { it.key to it.value }.toMutableMap()), me()).apply { for (k in listOf("hd_obj_type", "hd_obj_id", "showname", "company_name")) p[k]?.let { add(k, it) }; addProperty("hd_type", "1") }   // a document (hd_type 1), as the library lists them, by the name the app shows of its author
                    d.add("format_data", col("document").find { it.s("hd_ext") == d.s("hd_ext") }?.get("format_data") ?: JsonArray().apply { add(d.s("hd_ext")) })   // its format (extension, kind, icon) as for documents of that extension
                    col("upload").find { idOf(it) == d.s("hd_file_id") }?.addProperty("hd_id", d.s("hd_id")) ?: throw Refusal("PH40004", "no such file")
                    col("document").add(0, d); col("my_document").add(0, d.deepCopy().apply { addProperty("hm_type", "pub"); addProperty("hc_id", "") })   // in no class of mine yet
                    done.add(JsonObject().apply { addProperty("title", d.s("hd_title")) })
                }
                val got = points(5 * done.size(), "publish_document", "Documents published")   // 5 points a document, as the publish page promises
                return JsonObject().apply { add("success", done); add("fail", JsonArray()); add("integral", got) }
            }
            "verify_table/create" -> col("verify_table").find { it.s("verify_code") == str("verify_code") }?.let { return it.deepCopy() }   // the form of a certification (data): the fields it asks for
            "comment/create" -> author("hc")
            "comment/info" -> return liked(col("comment").find { idOf(it) == str("id") } ?: throw Refusal("PH40004", "not found"))   // a comment's own page, and the list of a document's comments: each with its likes and my mark, as the document's page
            "comment/list" -> { fun acted(c: JsonObject): JsonObject = liked(c).apply {   // each (a discussion's answer, and each reply under it) with what its menu offers me (action): 点赞 with its likes (those its data came with, action.like.num, and those given here) and my mark, 举报 on another's, 删除 on mine or to a moderator (HHFE_ADMIN_G_DISCUSS)
                    val mine = me != null && getAsJsonObject("user")?.s("uid") == me; val mod = me != null && ((meAcc().getAsJsonObject("utk_permission") ?: permissions).s("HHFE_ADMIN_G_DISCUSS")?.toIntOrNull() ?: 0) > 0
                    val likes = (getAsJsonObject("action")?.getAsJsonObject("like")?.s("num")?.toIntOrNull() ?: 0) + s("hce_likes")!!.toInt()
                    add("action", JsonParser.parseString("""{"like": {"show": 1, "num": "$likes", "status": ${s("hcl_id")}}, "reply": {"show": 1, "num": "${getAsJsonArray("child_list")?.size() ?: 0}"}, "report": {"show": ${if (mine) 0 else 1}}, "del": {"show": ${if (mine || mod) 1 else 0}}}"""))
                    getAsJsonArray("child_list")?.let { l -> add("child_list", JsonArray().apply { l.forEach { add(acted(it.asJsonObject)) } }) } }
                return page(col("comment").filter { matches(it, p, "comment") }.map { acted(it) }, p) }
            "comment/reply/create" -> {
                p.putIfAbsent("hcr_to_obj_id", JsonPrimitive("0"))   // a reply to the comment itself names no one: 0
                author("hcr"); (account("huid", str("hcr_to_obj_id")) ?: col("hseman").find { it.s("huid") == str("hcr_to_obj_id") })?.let { p["to_showname"] = JsonPrimitive(user(it).s("showname")) }   // and the one it answers by name
            }
            "discuss/create" -> poster("gd")   // my post on a subject or topic
            "discuss/reply/create" -> { p.putIfAbsent("gdr_reply_tid", JsonPrimitive("0")); p["id"]?.let { p["gdr_gd_id"] = it }   // a reply to the post itself names no one: 0; kept under the post (id) it answers, as the post's page asks
                poster("gdr")   // by me or my company
                col("discuss/reply").find { it.s("gdr_id") == str("gdr_reply_tid") }?.let { r -> for (k in listOf("showname", "utype", "huid", "cpy_id")) r["gdr_$k"]?.let { p["g_reply_t_$k"] = it } }   // a reply to a reply (gdr_reply_tid, its gdr_id): that reply's author, under the g_reply_t_ names
                return record(p, me()).also { col("discuss/reply").add(0, it) }.deepCopy().apply { addProperty("is_self", 1) } }   // answered as mine, which the page shows at once
            "discuss/reply/list" -> return page(col("discuss/reply").filter { matches(it, p, "discuss/reply") }.map { r -> r.deepCopy().apply { addProperty("is_self", if (me != null && s("gdr_huid") == me) 1 else 0) } }, p)   // a post's replies: whether each is mine
            "discuss/reply/delete" -> { p.remove("id"); p["sid"]?.let { p["gdr_id"] = it } }   // the reply sid (its gdr_id) of the post id
            "my_document/list" -> col("document").filter { d -> bought(d.s("hd_id")) && col("my_document").none { it.s("huid") == me && it.s("hm_type") == "buy" && it.s("hd_id") == d.s("hd_id") } }   // what my paid orders bought is among my documents (my_document "buy")
                    .forEach { d -> col("my_document").add(0, d.deepCopy().apply { addProperty("hm_type", "buy"); addProperty("huid", me); addProperty("hc_id", "") }) }
            "my_document_statis/info" -> return JsonObject().apply {   // 我的资料's counts: my documents published, collected and bought, as their lists hold them
                for ((k, t) in listOf("usts_post_doc_count" to "pub", "usts_like_doc_count" to "col", "usts_buy_doc_count" to "buy")) addProperty(k, "${route("GET", "my_document/list", mutableMapOf("hm_type" to JsonPrimitive(t)), utk).asJsonObject["total_count"]}")
            }
            "my_document/user_class/list" -> return page(col("my_document/user_class").filter { it.s("huid") == me && matches(it, p, "my_document/user_class") }.map { c -> c.deepCopy().apply {   // my classes, each with how many of my documents are filed in it
                addProperty("hc_doc_count", "${col("my_document").filter { it.s("huid") == me && it.s("hc_id") == c.s("hc_id") }.distinctBy { it.s("hd_id") }.size}") } }, p)
            "my_document/user_class/create" -> p["hc_huid"] = JsonPrimitive(me())   // my class: its owner, and (with the prefix) its hc_id
            "my_document/user_class_doc/update" -> {   // my documents (sid) filed into my class hc_id, or into none (-1)
                val cls = col("my_document/user_class").find { it.s("hc_id") == str("hc_id") && it.s("huid") == me() }
                if (cls == null && str("hc_id") != "-1") throw Refusal("PH40004", "no such class")
                col("my_document").filter { it.s("huid") == me() && it.s("hd_id") in str("sid").orEmpty().split(',') }.ifEmpty { throw Refusal("PH40004", "no such document") }
                        .forEach { d -> d.addProperty("hc_id", cls?.s("hc_id") ?: ""); d.addProperty("hc_title", cls?.s("hc_title") ?: "") }
                return JsonObject()
            }
            "my_document/user_class/update", "my_document/user_class/delete" -> col("my_document").filter { it.s("huid") == me() && it.s("hc_id") == str("hc_id") && it.s("hc_id") != "" }.forEach {   // its documents: by its new name, or out of it
                it.addProperty("hc_title", if (rest.endsWith("update")) str("hc_title") else ""); if (rest.endsWith("delete")) it.addProperty("hc_id", "") }   // the class itself: below
            "document/collection/toggle" -> col("document").find { idOf(it) == str("id") }?.let { d ->   // my collected documents (my_document "col") follow; the mark itself below
                col("my_document").find { it.s("huid") == me() && it.s("hm_type") == "col" && it.s("hd_id") == d.s("hd_id") }?.let { col("my_document").remove(it) }
                        ?: col("my_document").add(0, d.deepCopy().apply { addProperty("hm_type", "col"); addProperty("huid", me()); addProperty("hc_id", "") })
            }
            "document/reward/create" -> {   // my tip to the document's author: the value's points out of mine (refused when too few); the answer, its tippers
                val d = col("document").find { it.s("hd_id") == str("hd_id") } ?: throw Refusal("PH40004", "no such document")
                points(-(str("value")?.toIntOrNull() ?: 0), "reward", "Document tip: ${d.s("hd_title")}")
                col(rest.substringBeforeLast('/')).add(0, record(p, me()))
                return tippers(d.s("hd_id"))
            }
            "document/delete" -> col("my_document").removeAll { it.s("hd_id") == str("id") }   // out of my documents too; the library's copy goes below
            "document/update" -> {
                return (col("document").find { idOf(it) == str("id") } ?: throw Refusal("PH40004", "not found")).also { t -> priced(p).forEach { (k, v) -> if (k != "id") (col("my_document").filter { it.s("hd_id") == t.s("hd_id") } + t).forEach { it.add(k, v) } } }   // found by its id alone (hd_cls_id is its new class), its price its rows show worked out again; its copies among my documents follow
            }
            "topic/vote/create" -> {   // my choice (vi_id) in a topic's vote (vote_id), one a person: its items' counts and shares follow
                val items = col("topic").find { it.s("vote_id") == str("vote_id") }?.getAsJsonArray("vote_items")?.map { it.asJsonObject } ?: throw Refusal("PH40004", "no such vote")
                if (items.none { it.s("item_id") == str("vi_id") }) throw Refusal("PH40004", "no such choice")
                val old = col("topic/vote").find { it.s("huid") == me() && it.s("vote_id") == str("vote_id") }?.also { col("topic/vote").remove(it) }
                col("topic/vote").add(0, record(p, me()))
                for (i in items) i.addProperty("item_count", "${(i.s("item_count")?.toIntOrNull() ?: 0) + (if (i.s("item_id") == str("vi_id")) 1 else 0) - (if (i.s("item_id") == old?.s("vi_id")) 1 else 0)}")
                val all = items.sumOf { it.s("item_count")!!.toInt() }
                for (i in items) i.addProperty("item_percentage", if (all == 0) 0 else 100 * i.s("item_count")!!.toInt() / all)
                return JsonObject().apply { addProperty("vote_id", str("vote_id")); add("voteItems", JsonArray().apply { items.forEach { add(it) } }); addProperty("user_vote_item_id", str("vi_id")) }
            }
            "discuss/list" -> return page(col("discuss").filter { it.has("gd_module_id") == p.containsKey("gd_module_id") && matches(it, p, "discuss") &&   // a subject's posts (v3, by gd_module_id) or the discussions (v1): each list only its own kind
                    (str("sort") != "waiting" || col("comment").none { a -> a.s("module") == "discuss" && a.s("module_id") == it.s("dcs_id") }) }   // 等待回答: those no one answered
                    .sortedByDescending { when (str("sort")) { "heat" -> it.s("view_count"); "new" -> it.s("post_time"); else -> null }?.toLongOrNull() ?: 0L }   // 热门: the most viewed first; 最新: the newest
                    .map { subjectPost(it.deepCopy()) }, p)   // a subject's post: whether it is mine, and how many replies it has
            "statistics/user_action/front_end" -> return (singles[rest] ?: JsonObject()).deepCopy().apply {   // a person's daily limits (data) and my questions posted today, which 提问 weighs against them
                addProperty("today_discuss_publishs", "${col("discuss").count { me != null && it.has("dcs_id") && it.s("huid") == me && (it.s("post_time")?.toLongOrNull() ?: 0) >= LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() }}") }
            "course/shopping_cart/add" -> {   // a cart line shows its course (title, price, cover)
                val course = col("course").find { it.s("course_code") == str("course_code") } ?: throw Refusal("PH40004", "no such course")
                val line = record(p, me()).also { l -> course.entrySet().forEach { (k, v) -> if (!l.has(k) && k != "id") l.add(k, v) } }
                line.addProperty("sc_id", line.s("id")); col("course/shopping_cart").add(0, line)
                return line
            }
            "course/collection/list" -> return page(col("course/collection").filter { it.s("huid") == me }.map { r -> r.deepCopy().also { l ->   // each of my collected courses with the course's fields the row shows
                col("course").find { idOf(it) == r.s("course_id") }?.entrySet()?.forEach { (k, v) -> if (!l.has(k)) l.add(k, v) } } }, p)
            "special_subject/list" -> str("relation_module_id")?.let { m -> return page(col("special_subject").filter { matches(it, p, "special_subject") }.map { ss -> ss.deepCopy().apply {   // 加入专题: whether I added the document (relation_module_id) to each subject
                addProperty("document_add_status", if (col("special_subject_relation").any { it.s("huid") == me && it.s("ss_id") == ss.s("ss_id") && it.s("module_id") == m }) 1 else 0) } }, p) }
            "special_subject_relation/list" -> return page(col("special_subject_relation").filter { matches(it, p, "special_subject_relation") }.map { r -> r.deepCopy().also { l ->   // a subject's documents: each relation with its document's fields the row shows
                col("document").find { idOf(it) == r.s("module_id") }?.let { d -> d.entrySet().forEach { (k, v) -> if (!l.has(k)) l.add(k, v) }
                    l.add("module_create_nickname", d[if (d.s("hd_obj_type") == "company") "company_name" else "showname"]) } } }, p)   // and its author by name
            "course/collection/remove" -> {   // my collection of the course sent as id
                col("course/collection").remove(col("course/collection").find { it.s("huid") == me() && it.s("course_id") == str("id") } ?: throw Refusal("PH40004", "not found"))
                return JsonObject()
            }
            "certificate/info" -> return col("course_certificate").find { it.s("mcc_code") == str("code") } ?: col("cert/learn_plan").find { it.s("upc_code") == str("code") }   // a certificate by its code
                    ?: throw Refusal("PH40004", "no certificate with this code")
            "search/keyword_list" -> return JsonArray().apply {   // suggestions: the titles in the search index that hold the word typed
                col("search").map { it.getAsJsonObject("source") }.filter { str("text").orEmpty().isNotBlank() && it.s("title").orEmpty().contains(str("text")!!, true) }
                        .take(str("per_page")?.toIntOrNull() ?: 10).forEach { add(JsonObject().apply { add("id", it["id"]); add("title", it["title"]) }) }
            }
            "check_project/withdraw" -> return (col("check_project").find { idOf(it) == str("id") } ?: throw Refusal("PH40004", "no such plan")).also { it.addProperty("cp_status", "31") }   // a recalled plan waits to be published again
            "course_learn/ticket" -> return record(p, me()).apply {   // a ticket to study the lesson of a source (c_item_sid): its number (lt_id), the lesson (c_item_id)
                addProperty("lt_id", s("id")); col("course_source").find { it.s("c_item_sid") == str("c_item_sid") }?.let { add("c_item_id", it["c_item_id"]) }
                val len = col("course").flatMap { lessons(it) }.find { it.s("c_item_id") == s("c_item_id") }?.s("duration")?.toIntOrNull() ?: 0   // and its milestones by the lesson's length (seconds): one each 300, the last the rest
                val n = (len + 299) / 300; addProperty("c_item_length", "$len"); addProperty("milestone_interval", 300); addProperty("milestone_count", n); addProperty("final_milestone_long", len - 300 * (n - 1))
                col("course_purview_record").filter { it.s("mlc_id") == s("mlc_id") && it.s("mlc_status") == "init" }.forEach { it.addProperty("mlc_status", "learning") }   // an init record studied is learning
                col("course_purview_record").find { it.s("mlc_id") == s("mlc_id") && it.s("mlc_learn_mode") == "wc" }?.let { r ->   // a supervised record's: the photos its lesson asks for (the lesson's photo_count, else its course's), at even seconds of the lesson; of them those not taken at its last ticket (last_photo_count)
                    val c = col("course").find { it.s("course_code") == r.s("course_code") }
                    val pc = (c?.let { lessons(it) }?.find { it.s("c_item_id") == s("c_item_id") }?.s("photo_count") ?: c?.s("photo_count"))?.toIntOrNull() ?: 0
                    val left = col("course_learn/ticket").find { it.s("mlc_id") == s("mlc_id") && it.s("c_item_id") == s("c_item_id") }?.s("last_photo_count")?.toIntOrNull() ?: pc
                    addProperty("photo_count", pc); addProperty("last_photo_count", left); add("photo_timing", JsonArray().apply { for (i in pc - left + 1..pc) add(len * i / (pc + 1)) })
                }
            }.also { col("course_learn/ticket").add(0, it) }
            "course_learn/record" -> col("course_learn/ticket").find { it.s("lt_id") == str("lt_id") && str("element") == "photo" }?.let { t -> t.addProperty("last_photo_count", maxOf(0, (t.s("last_photo_count")?.toIntOrNull() ?: 0) - 1)) }   // a photo: one fewer its ticket asks for
                    ?: col("course_learn/ticket").find { it.s("lt_id") == str("lt_id") && str("element") == "milestone" }?.let { t ->   // a milestone: its lesson learnt so far (the last: all of it, and study goes on at the next lesson); the learning record's progress follows its lessons
                val r = col("course_purview_record").find { it.s("mlc_id") == t.s("mlc_id") } ?: return@let
                if (r.s("mlc_status") == "init") r.addProperty("mlc_status", "learning")
                val c = col("course").find { it.s("course_code") == r.s("course_code") } ?: return@let
                val all = lessons(c); val l = all.find { it.s("c_item_id") == t.s("c_item_id") } ?: return@let
                l.addProperty("finish_pct", maxOf(l.s("finish_pct")?.toIntOrNull() ?: 0, minOf(100, 100 * 300 * (str("sub_key")?.toIntOrNull() ?: 0) / t.s("c_item_length")!!.toInt())))
                r.addProperty("mlc_learn_progress", "${all.sumOf { it.s("finish_pct")?.toIntOrNull() ?: 0 } / all.size}")
                if (all.all { it.s("finish_pct") == "100" } && r.s("mlc_status") in listOf("init", "learning")) when {   // every lesson learnt: the course's exam is due; a course with none is done as a pass leaves it, its questionnaire due where it has one
                    c.s("course_exam_id") !in listOf(null, "", "0", "-1") -> r.addProperty("mlc_status", "finish")
                    r.s("mlc_qtn_id") !in listOf(null, "", "0", "-1") -> r.addProperty("mlc_status", "qtntodo")
                    else -> { r.addProperty("mlc_status", "passed"); r.addProperty("sort", "finish") }   // sorted 已完成
                }
                if (l.s("finish_pct") == "100") all.getOrNull(all.indexOf(l) + 1)?.getAsJsonArray("source")?.firstOrNull()?.asJsonObject?.s("c_item_sid")?.let { c.addProperty("next_play", it) } ?: c.remove("next_play")
            }
            "course_purview/list" -> return page(col("course_purview").filter { v -> v.s("huid") == me && (v.s("priv_status") == "invalid") == (str("purpose") == "invalid") && (str("purpose") != "zone" || v.s("priv_from") == "zone")   // my rights to study a course: the invalid ones (purpose invalid), a zone's (zone), or the valid;
                    && (str("exclude_learned") != "1" || col("course_purview_record").none { it.s("huid") == me && it.s("mlc_priv_id") == v.s("priv_id") }) }, p)   // with exclude_learned 1 those not begun
            "course_purview_record/create" -> {   // a learning record of the course (mlc_course_code) begun from my right to it (priv_from, priv_from_id: one of mine kept, or a plan's), in the mode sent, as my study lists it
                val c = col("course").find { it.s("course_code") == str("mlc_course_code") } ?: throw Refusal("PH40004", "no such course")
                val v = col("course_purview").find { it.s("huid") == me() && it.s("course_code") == c.s("course_code") && it.s("priv_from_id") == str("priv_from_id") }
                return record(p, me()).apply {
                    for (k in listOf("course_id", "course_code", "course_title", "course_cover_file_url")) c[k]?.let { add(k, it) }
                    addProperty("mlc_id", s("id")); addProperty("sort", "learning"); addProperty("mlc_status", "init"); addProperty("mlc_learn_progress", "0")
                    add("mlc_priv_from", p["priv_from"] ?: JsonPrimitive("")); addProperty("mlc_priv_id", v?.s("priv_id") ?: ""); add("uli_id", v?.get("uli_id") ?: JsonPrimitive(0))
                    for (k in listOf("focus", "speed", "discuss", "note", "test")) addProperty("mlc_${k}_score", "0")   // its scores, as the result page reads them: none earned yet (the test's is its exam's mark once marked)
                }.also { col("course_purview_record").add(0, it) }
            }
            "course_learn_inspect/create" -> return record(p, me()).also { i -> col("course_learn_inspect").add(0, i)   // my supervision registration: the learning record it is for (uli_mlc_id) studies under it
                col("course_purview_record").filter { it.s("mlc_id") == str("uli_mlc_id") }.forEach { it.add("uli_id", i["uli_id"]) } }
            "course_learn_home" -> return JsonObject().apply {   // my study: the lists its four tabs ask for, each with its count
                for ((k, c, q) in listOf(Triple("learning", "course_purview_record", "sort" to "learning"), Triple("finish", "course_purview_record", "sort" to "finish"),
                        Triple("un_learn", "course_purview", "exclude_learned" to "1"), Triple("invalid", "course_purview", "purpose" to "invalid")))
                    route("GET", "$c/list", mutableMapOf(q.first to JsonPrimitive(q.second)), utk).asJsonObject.let { add("${k}_list", it["items"]); add("${k}_total", it["total_count"]) }
                route("GET", "study_plan/list", mutableMapOf("huid" to JsonPrimitive(me ?: "")), utk).asJsonObject.let { add("study_plan_total", it["total_count"]) }   // my study plans, as its plan entry lists them
                fun mine(c: String, k: String = "huid") = col(c).filter { it.s(k).let { h -> h == null || h == me } }
                add("statistics", JsonObject().apply {   // the header: my study time (minutes of my session_time records), my notes, learning records and course certificates
                    addProperty("valid_study_time_count", "${(col("course_learn/record").filter { it.s("huid") == me && it.s("element") == "session_time" }.sumOf { it.s("value")?.toIntOrNull() ?: 0 } + 59) / 60}")
                    addProperty("usts_course_note_count", "${mine("course/note").size}"); addProperty("usts_course_learn_count", "${mine("course_purview_record").size}"); addProperty("usts_course_cert_count", "${mine("course_certificate", "mcc_belong_uid").size}")
                })
            }
            "comment/reply" -> {   // an answer to a discussion, or (is_child 1) a reply under the answer parent_id: in "comment", where the lists read it, with its time and author
                val r = record(p.filterKeys { it != "score" }, me()).apply { add("time", get("created_at")); val cpy = actingCompany(); add("user", JsonObject().apply { addProperty("uid", me()); add("showname", cpy?.get("company_name") ?: JsonPrimitive(user(meAcc()).s("showname"))); cpy?.let { add("company_id", it["company_id"]) } }) }   // by me, or my company as I act as it, by the name the app shows
                if (str("is_child") != "1") col("comment").add(0, r) else (col("comment").find { idOf(it) == str("parent_id") } ?: throw Refusal("PH40004", "no such answer"))
                        .let { a -> a.add("child_list", (a.getAsJsonArray("child_list") ?: JsonArray()).apply { add(r) }) }
                return r
            }
            "comment/delete" -> if (str("is_child") == "1") { col("comment").mapNotNull { it.getAsJsonArray("child_list") }.firstOrNull { l -> l.find { idOf(it.asJsonObject) == str("comment_id") }?.let { l.remove(it) } == true } ?: throw Refusal("PH40004", "not found"); return JsonObject() }   // a reply (is_child 1) out of its answer's child_list; an answer (0) goes below
            "notification/list" -> return page(col("notification").filter { it.s("huid").let { h -> h == null || h == me } && matches(it, p, "notification") }, p).asJsonObject
                    .apply { add("unreads", unreads(me)) }   // my messages, and how many of each kind I have not read
            "notification/update_status_to_read", "notification/update_status_to_read_all" -> {   // one (id) or all of a kind (tpl_type) of my messages; one read_status a message: one to everyone (no huid) is read for all
                col("notification").filter { it.s("huid").let { h -> h == null || h == me } && matches(it, p, "notification") }.forEach { it.addProperty("read_status", "read") }
                return JsonObject()
            }
            "page/document_info" -> {   // a document with my like and collection marks, its comments, nothing recommended
                val d = col("document").find { idOf(it) == str("id") }?.deepCopy() ?: throw Refusal("NH20034", "the document is gone")
                for ((k, n) in listOf("hdl_id" to "document/like", "hdc_id" to "document/collection")) d.addProperty(k, if (col(n).any { it.s("huid") == me && it.s("id") == idOf(d) }) 1 else 0)
                d.addProperty("focus_status", if (col("member/focus").any { it.s("huid") == me && it.s("obj_id") == d.s("hd_obj_id") }) 1 else 0)   // whether I follow its author
                d.addProperty("buy_status", if (bought(d.s("hd_id"))) "1" else "0")   // whether I bought it
                return JsonObject().apply {
                    add("document_data", d.apply { add("reward", tippers(s("hd_id"))) }); add("recommend_data", JsonArray())
                    add("comment_data", page(col("comment").filter { it.s("hc_module_id") == idOf(d) }.map { liked(it) }, emptyMap()))   // each with its likes and my mark
                }
            }
            "document/buy" -> (col("document") + col("law_regulation")).find { it.s("hd_id") == str("hd_id") }?.let { d ->   // the order (made below) carries what the document (or the law whose file it is) costs, and it as its good
                for ((k, from) in listOf("hd_pay_type" to "hd_pay_type", "od_price" to "hd_pay_value", "hd_title" to "hd_title")) p[k] = d[from] ?: JsonPrimitive("")
                p["od_price_str"] = JsonPrimitive(if (d.s("hd_pay_type") == "2") "${d.s("hd_pay_value")}积分" else "¥%.2f".format((d.s("hd_pay_value")?.toDoubleOrNull() ?: 0.0) / 100))   // in points (hd_pay_value is points) or yuan (fen)
                for ((k, v) in listOf("sort" to "buy", "od_title" to (d.s("hd_title") ?: d.s("law_name")), "od_type" to d.s("hd_pay_type"), "od_status" to "1", "od_status_label" to "待付款",   // as 我的购买 lists it (od_type: 1 cash, 2 points), unpaid;
                        "od_earning_id" to d.s("huid"), "od_belong_name" to user(meAcc()).s("showname"))) p[k] = JsonPrimitive(v ?: "")   // and whose sale it is, to whom (the author's 我的售出)
                p["od_goods"] = JsonArray().apply { add(JsonObject().apply {
                    addProperty("og_g_name", d.s("hd_title") ?: d.s("law_name")); addProperty("og_gs_sid", d.s("hd_id")); addProperty("og_create_name", d.s("showname") ?: "")
                    add("og_price", d["hd_pay_value"]); add("og_price_str", p["od_price_str"]); add("og_origin_price_str", p["od_price_str"]); add("og_params", JsonObject().apply { addProperty("hd_format_id", d.s("hd_format_id") ?: "") })
                }) }
                if (d.s("hd_pay_type") == "2") {   // a price in points: paid at once out of mine, which must cover it
                    points(-(d.s("hd_pay_value")?.toIntOrNull() ?: 0), "buy_document", "Document bought: ${d.s("hd_title")}")
                    return record(p, me()).apply { for (k in listOf("od_number", "order_num")) addProperty(k, s("id")); addProperty("pay_status", 1); addProperty("status", 1); addProperty("od_status", 2); addProperty("od_status_label", "已付款"); addProperty("od_pay_type", "score") }.also { col("goods/order").add(0, it) }
                }
            }
            "goods/order/list" -> if (str("sort") == "sell") return page(col("goods/order").filter { (it.s("huid") == null || it.s("od_earning_id") == me) && matches(it, p - "sort", "goods/order") }, p)   // my sales: the documents of mine others bought (and those data.json seeds)
            "law_regulation/home", "law_regulation/info", "law_regulation_collect/list" -> {   // laws with my like and collection marks
                fun mine(n: String, l: JsonObject) = col(n).any { it.s("huid") == me && it.s("lr_id") == l.s("lr_id") }
                val laws = col("law_regulation").map { l -> l.deepCopy().apply { addProperty("hdc_id", if (mine("law_regulation_collect", l)) 1 else 0); addProperty("hdl_id", if (mine("law_regulation_like", l)) 1 else 0)
                    addProperty("buy_status", if (bought(l.s("hd_id")) || l.s("hd_pay_type") == "3") "1" else "0") } }   // and whether its file is mine: I bought it, or it is free (hd_pay_type 3)
                if (rest.endsWith("list")) return page(laws.filter { it.s("hdc_id") == "1" }, p)
                if (rest.endsWith("home")) return JsonObject().apply { add("lr_list", page(laws, p)); addProperty("collect_count", "${laws.count { it.s("hdc_id") == "1" }}") }
                val law = laws.find { it.s("lr_id") == str("lr_id") } ?: throw Refusal("PH40004", "no such law")
                val related = laws.filter { l -> law.getAsJsonArray("re_lr_ids")?.any { it.asString == l.s("lr_id") } == true }.map { l -> JsonObject().apply {   // the laws data.json relates to it (re_lr_ids), as search rows
                    addProperty("data_type", "law"); add("source", JsonObject().apply { addProperty("_id", l.s("lr_id")); addProperty("title", l.s("law_name")); addProperty("view_count", l.s("hde_visits") ?: "0"); addProperty("download_count", l.s("hde_download_nums") ?: "0") }) } }
                return JsonObject().apply { add("lr_info", law); add("re_lr_list", page(related, p)) }
            }
            "umeng_tag/create", "account/device/heartbeat" -> {   // the push tags of this device's user now; those it had before are to be cleared
                val acc = me?.let { account("huid", it) }
                val now = listOfNotNull("android", if (acc == null) "guest" else "user", acc?.s("user_types")?.ifEmpty { null })
                val dev = col("umeng_tag").find { it.s("device_id") == str("device_id") } ?: record(p, me).also { col("umeng_tag").add(it) }
                val before = dev.getAsJsonArray("tag")?.map { it.asString } ?: emptyList()
                fun arr(l: List<String>) = JsonArray().apply { l.forEach { add(it) } }
                val tags = JsonObject().apply {
                    add("tags", arr(now)); add("tag", arr(now)); add("add", arr(now - before)); add("del", arr(before - now))
                    add("tag_sys", arr(before)); add("tag_plus", JsonArray()); add("tag_custom", JsonArray())
                    addProperty("is_update_tag", if (now == before) "0" else "1")
                }
                if (rest == "umeng_tag/create") return tags.also { dev.add("tag", arr(now)) }
                if (!dev.has("device_key")) dev.addProperty("device_key", UUID.randomUUID().toString().replace("-", ""))   // the heartbeat: the device's key (the app makes its device pass from it), one a device id
                return JsonObject().apply { add("device_key", dev["device_key"]); addProperty("device_huid", me?.toIntOrNull() ?: 0); add("user_tag", tags) }
            }
            "app-page/zone-search" -> return page(col("zone").filter { matches(it, p, "zone") }, p)
            "app-page/my-relate-zone", "app-page/set-user-default-zone" -> {   // the zones I joined or follow; one of them my home
                fun mine(rel: String) = col("zone_member").filter { it.s("huid") == me() && it.s("relation") == rel }
                        .mapNotNull { m -> col("zone").find { it.s("zone_id") == m.s("zone_id") }?.deepCopy() }
                if (rest.endsWith("default-zone")) meAcc().add("default_zone_info", (mine("join") + mine("focus"))
                        .find { it.s("zone_id") == str("zone_id") } ?: throw Refusal("PH40004", "you have not joined or followed this zone"))
                val home = meAcc().getAsJsonObject("default_zone_info")?.s("zone_id")
                fun items(rel: String) = JsonArray().apply { mine(rel).forEach { it.addProperty("is_default_zone", if (it.s("zone_id") == home) 1 else 0); add(it) } }
                return JsonObject().apply { add("join_zone_items", items("join")); add("focus_zone_items", items("focus")) }
            }
            "app-page/zone-lan-member-list" -> return page(col(rest).filter { matches(it, p, rest) }.map { r -> r.deepCopy().apply {   // each row with its photo's address (a file held from the start, data, or uploaded)
                col("upload").find { r.s("photo_id") != null && idOf(it) == r.s("photo_id") }?.let { addProperty("photo_url", fileUrl(it)) } } }, p)
            "app-page/batch-zone-lan-member-join" -> p["member-apply"]?.asJsonArray?.forEach { e ->   // each applicant sent is a row of the 历史 lists (zone-lan-member-list), under review (0), mine, of his session's (hcsl_id) zone and title; then the request is kept (below)
                val a = e.asJsonObject
                val session = (col("app-page/zone-study-plan-list") + col("app-page/zone-lan-member-list")).find { it.s("hcsl_id") == a.s("hcsl_id") }   // the session, or a row of it listed before
                val who = col("app-page/zone-cert-unlan-list").find { a.s("huid") != null && it.s("huid") == a.s("huid") }   // an examinee (huid) as the zone's examinees list him
                col("app-page/zone-lan-member-list").add(0, record(emptyMap(), null).apply {
                    who?.entrySet()?.forEach { (k, v) -> if (k !in listOf("id", "zone_id", "hcsl_id")) add(k, v) }
                    a.entrySet().forEach { (k, v) -> add(k, v) }
                    for (k in listOf("zone_id", "lan_title")) session?.get(k)?.let { add(k, it) }
                    addProperty("form_template", if (a.has("huid")) "ajfem2023" else "ajflm2023")   // an examinee's (offline exam) or a trainee's (training) application
                    addProperty("create_huid", me()); addProperty("apply_status", "0")
                })
            }
            "page_info" -> if (str("id") == "feature_ex") return (find(rest, p) ?: throw Refusal("PH40004", "not found")).deepCopy().apply {
                add("official_ser", JsonArray().apply { col("prefecture_ex/user_demand").take(6).forEach { add(it.deepCopy()) } })   // 防爆需求: the demands published (the page shows 6, then 更多)
                (getAsJsonObject("total_count") ?: JsonObject().also { add("total_count", it) }).addProperty("official_ser", col("prefecture_ex/user_demand").size)
                getAsJsonArray("experts")?.map { it.asJsonObject }?.forEach { e ->   // whether I follow each expert
                    e.addProperty("is_focus", if (col("member/focus").any { it.s("huid") == me && it.s("obj_id") == e.s("hee_huid") }) "1" else "0")
                }
            } else if (str("id") == "service") return (find(rest, p) ?: throw Refusal("PH40004", "not found")).deepCopy().apply {   // 企业需求: the demands published (the page shows 8, then 更多需求)
                add("official_service_request", JsonArray().apply { col("prefecture_ex/user_demand").take(8).forEach { add(it.deepCopy()) } }); addProperty("official_service_request_count", col("prefecture_ex/user_demand").size)
            }
            "prefecture_ex/expert/home", "prefecture_ex/expert/list" -> return (if (rest.endsWith("home")) (singles[rest] ?: JsonObject()).deepCopy() else page(col("prefecture_ex/expert").filter { matches(it, p.filterNot { (k, v) -> k == "hee_qualify" && v.asString == "3" }, "prefecture_ex/expert") }, p)).asJsonObject.apply {   // hee_qualify 3 (全部): every expert
                (getAsJsonObject("all") ?: this).getAsJsonArray("items")?.forEach { e ->   // whether I follow each expert of the list (the home's: all)
                    e.asJsonObject.addProperty("is_focus", if (col("member/focus").any { it.s("huid") == me && it.s("obj_id") == e.asJsonObject.s("hee_huid") }) "1" else "0")
                }
            }
            "prefecture_ex/service/detail" -> return col("prefecture_ex/service/provide").find { it.s("sp_id") == str("id") } ?: throw Refusal("PH40004", "not found")   // a provider of a service (provide_list's), by its sp_id
            "prefecture_ex/user_demand/create" -> {   // a demand, numbered (osr_id); its budget in fen as every list reads it (面议: none, 0), its expert count a number, its brief as its rows show it
                for (k in listOf("reward_min", "reward_max")) p[k] = JsonPrimitive((str(k)?.toLongOrNull() ?: 0) * 100)
                p["expert_num"] = JsonPrimitive(str("expert_num")?.toIntOrNull() ?: 0); p["brief"] = JsonPrimitive(str("server_brief")?.ifEmpty { null } ?: str("train_aim") ?: "")
                return record(p, me()).also { it.addProperty("osr_id", it.s("id")); col("prefecture_ex/user_demand").add(0, it) }
            }
            "server/expert/apply" -> if (col(rest).any { it.s("huid") == me() }) throw Refusal("PH150013", "you have applied to be an expert")   // once; the application itself below
            "server/demand/list" -> return route(method, "prefecture_ex/user_demand/list", p, utk)   // 更多需求: the demands published
            "service/edit" -> if (str("id").let { it.isNullOrEmpty() || it == "0" }) {   // id 0: a new service offering
                p.remove("id"); return record(p, me()).also { col("service").add(0, it) }
            }
            "prefecture_ex/user_demand/apply" -> {   // once per demand; the answer names the platform's contact phone
                val d = col("prefecture_ex/user_demand").find { it.s("osr_id") == str("osr_id") } ?: throw Refusal("PH40004", "no such demand")
                if (col(rest).any { it.s("huid") == me() && it.s("osr_id") == str("osr_id") }) throw Refusal("PH20000", "you have applied for this demand")
                col(rest).add(record(p, me()))
                return JsonObject().apply { addProperty("phone_num", d.s("service_phone") ?: "") }
            }
            "member/focus/fans_list", "member/focus/follow_list" -> {
                val fans = rest.endsWith("fans_list")
                val huids = col("member/focus").filter { it.s(if (fans) "obj_id" else "huid") == str("obj_id") }.map { it.s(if (fans) "huid" else "obj_id") }
                return page(huids.map { h -> ((account("huid", h) ?: col("hseman").find { it.s("huid") == h })?.let { user(it) } ?: JsonObject()).apply {   // a row names the person and whether I follow them
                    addProperty("obj_id", h); addProperty("obj_type", "USER"); addProperty("obj_name", s("showname") ?: h)
                    addProperty("focus_status", if (col("member/focus").any { f -> f.s("huid") == me && f.s("obj_id") == h }) 1 else 0) } }, p)
            }
        }
        if (rest == "course/list" && str("join_cpy_pck_info") == "1") return page(col("course").filter { matches(it, p, "course") }.map { c ->   // with whether my company chose it
            val chosen = col("cpy-pck-course").find { it.s("course_id") == idOf(c) }
            c.deepCopy().apply { addProperty("had_check_pck_course", if (chosen == null) "0" else "1"); chosen?.let { addProperty("cpc_id", idOf(it)) } } }, p)
        if (rest == "cpy-pck-course/create") {   // a course chosen into the company's package
            val c = col("course").find { idOf(it) == str("cpc_course_id") } ?: throw Refusal("PH40004", "no such course")
            return record(p, me()).also { r -> r.addProperty("cpc_id", idOf(r)); r.addProperty("cpc_pck_type", "1")
                for (k in listOf("course_id", "course_code", "course_title")) r.add(k, c.get(k)); col("cpy-pck-course").add(0, r) }
        }
        if (rest == "company/list" && str("filter_mode") in listOf("2", "4")) {   // companies to relate with (2: a search) or related to mine (4)
            val mine = meAcc().getAsJsonObject("company_info")?.s("company_id")
            fun cpy(huid: String?) = account("huid", huid)?.getAsJsonObject("company_info")?.s("company_id")
            val all = col("company").filter { idOf(it) != mine && matches(it, p.filterKeys { k -> k == "company_name" }, "company") }.map { c ->
                val f = col("g_apply_form").find { it.s("gaf_type") == "5" && it.s("gaf_check_status") != "3" && setOf(cpy(it.s("huid")), it.s("gaf_type_id")) == setOf(mine, idOf(c)) }
                c.deepCopy().apply {   // a relation request (g_apply_form gaf_type 5) between the two: 1 none, 2 asked, 4 accepted
                    addProperty("relate_join_status", when { f == null -> "1"; f.s("gaf_check_status") == "2" -> "4"; else -> "2" }); f?.let { addProperty("relate_join_id", idOf(it)) } }
            }
            return page(if (str("filter_mode") == "4") all.filter { it.s("relate_join_status") != "1" } else all, p)
        }
        fun enterprise(): JsonElement? {   // a function of its own, as route's code would pass the JVM's 64 KB a method
        when (rest) {   // enterprise management: join applications are g_apply_form records (gaf_type 1: join the company)
            "company_department/list", "company_position/list" -> {   // each unit with the number of staff in it now
                val c = rest.substringBefore('/'); val key = c.substringAfter('_') + "_id"
                return page(col(c).filter { matches(it, p, c) }.map { u -> u.deepCopy().apply {
                    addProperty("employee_num", "${col("company_employee").count { it.s(key) == idOf(u) }}") } }, p)
            }
            "company_employee/join_list" -> return page(col("g_apply_form").filter { it.s("gaf_type") == "1" && matches(it, p, "g_apply_form") }, p)
            "company/list" -> if (str("filter_mode") == "5") {   // filter mode 5: the subsidiaries of my company
                val mine = meAcc().getAsJsonObject("company_info")?.s("company_id")
                return page(col("company").filter { it.s("top_company_id") == mine && idOf(it) != mine }, p)
            }
            "admin_transfer/info" -> return col("g_apply_form").find { idOf(it) == str("id") && it.s("gaf_type") == "6" } ?: throw Refusal("PH40004", "not found")
            "company_employee/join_info" -> return col("g_apply_form").find { idOf(it) == str("id") } ?: throw Refusal("PH40004", "not found")
            "company_join/list" -> return page(col("g_apply_form").filter { it.s("gaf_type") in listOf("3", "4") && matches(it, p, "g_apply_form") }, p)   // head offices' invitations (3) and requests to one (4)
            "company_join/info" -> return (col("g_apply_form").find { idOf(it) == str("id") && it.s("gaf_type") in listOf("3", "4") } ?: throw Refusal("PH40004", "not found")).deepCopy().apply {   // with the other company (refer_) as my company sees it
                val refer = listOf(s("company_id"), s("top_company_id")).first { it != meAcc().getAsJsonObject("company_info")?.s("company_id") }
                col("company").find { idOf(it) == refer }?.let { c -> for ((k, from) in listOf("refer_company_name" to "company_name", "refer_company_logo_url" to "company_logo_url", "refer_verify_code" to "verify_code")) c[from]?.let { add(k, it) } }
            }
            "company_relate_join/info" -> return (col("g_apply_form").find { idOf(it) == str("id") && it.s("gaf_type") == "5" } ?: throw Refusal("PH40004", "not found")).deepCopy().apply {   // a relation request: the asking company (submit_) and the one asked (company_)
                for ((pre, c) in listOf("submit_" to account("huid", s("huid"))?.getAsJsonObject("company_info"), "" to col("company").find { idOf(it) == s("gaf_type_id") })) c?.let {
                    for (k in listOf("company_id", "company_name", "company_logo_url")) c[k]?.let { add(pre + k, it) }; c["verify_code"]?.let { add(pre + "company_verify_code", it) } }
            }
            "relate_company/delete" -> col("relate_company").find { idOf(it) == str("id") }?.let { r ->   // a subsidiary leaves its head office: a normal company again (the relation itself goes below)
                col("company").find { idOf(it) == r.s("company_id") }?.remove("top_company_id")
                cpyInfos(r.s("company_id")).forEach { i -> i.addProperty("company_type", "normal_company"); listOf("top_company_id", "top_company_name", "top_company_logo_url", "family_relate_id").forEach { i.remove(it) } }
            }
            "company/info" -> find("company", p, true)?.let { c -> return c.deepCopy().apply {
                if (!c.has("employee_num")) addProperty("employee_num", col("company_employee").count { e -> e.s("company_id") == idOf(c) })   // its staff, counted
                addProperty("waitcheck_employee_num", col("g_apply_form").count { f -> f.s("gaf_type") == "1" && f.s("gaf_check_status") == "1" && f.s("company_id") == idOf(c) })
            } }
            "g_apply_form/update" -> col("g_apply_form").find { idOf(it) == str("id") }?.let { f ->
                if (f.s("gaf_check_status") != "1") throw Refusal("PH40001", "this application has already been handled")
                if (f.s("gaf_type") == "1" && str("gaf_check_status") == "2") {   // the applicant joins the company
                    val e = record(listOf("huid", "realname", "showname", "binding_mobile", "company_id").filter { f.has(it) }.associateWith { f.get(it) }, f.s("huid"))
                    col("company_employee").add(e); f.addProperty("employee_id", idOf(e))
                }
                val who = account("huid", f.s("huid")).takeIf { f.s("gaf_type") !in listOf("6", "3", "4", "5") }   // an application's or invitation's person (a relation request (5) and a hand-over's sender (6) join no one)
                if (who != null && str("gaf_check_status") == "2") who.add("my_company_info", JsonObject().apply {   // accepted: in the company
                    addProperty("company_id", f.s("gaf_type_id") ?: f.s("company_id")); addProperty("company_name", f.s("company_name"))
                    addProperty("department_name", f.s("submit_department_name")); addProperty("position_name", f.s("submit_position_name"))
                }) else if (who != null && str("gaf_check_status") in listOf("3", "4")) who.remove("my_company_info")   // refused or withdrawn
                if (f.s("gaf_type") in listOf("3", "4")) {   // a subsidiary's request answered: its company's no longer pending; accepted, it is the head office's subsidiary by a relation (family_relate_id) that it may leave
                    val rel = if (str("gaf_check_status") != "2") null else record(listOf("company_id", "top_company_id").associateWith { f[it] }, me()).also { col("relate_company").add(it) }
                    rel?.let { col("company").find { idOf(it) == f.s("company_id") }?.add("top_company_id", f["top_company_id"]) }
                    cpyInfos(f.s("company_id")).forEach { i ->
                        listOf("apply_id", "apply_sub_type", "apply_company_id", "apply_company_name").forEach { i.remove(it) }
                        rel?.let { i.addProperty("company_type", "child_company"); for (k in listOf("top_company_id", "top_company_name")) i.add(k, f[k]); i.addProperty("family_relate_id", it.s("id")) }
                    }
                }
                if (f.s("gaf_type") == "6") {   // a hand-over answered: the sender's no longer pending; accepted, the administrator role passes from the form's sender (huid) to its receiver (gaf_huid)
                    if (f.s("gaf_huid") != me()) throw Refusal("PH40003", "this transfer is not addressed to you")
                    account("huid", f.s("huid"))?.let { from -> listOfNotNull(from, from.getAsJsonObject("company_info")).forEach { it.getAsJsonObject("my_company_info")?.remove("transfer_apply_id") } }
                    if (str("gaf_check_status") == "2") account("huid", f.s("huid"))?.let { from ->
                        for (k in listOf("user_types", "utk_permission", "company_info", "utk_active_as_company", "admin_info", "log_off_info")) from.remove(k)?.let { meAcc().add(k, it) }
                        from.addProperty("user_types", "b_student"); from.getAsJsonObject("my_company_info")?.addProperty("member_type", "2")   // the sender stays, an ordinary member
                        meAcc().getAsJsonObject("my_company_info")?.addProperty("member_type", "1")   // and I, as a person, am its administrator
                        meAcc().getAsJsonObject("company_info")?.getAsJsonObject("my_company_info")?.let { i -> col("company_employee").find { it.s("huid") == me() && it.s("company_id") == i.s("company_id") }?.let { i.addProperty("employee_id", idOf(it)) } }   // the company's membership, now mine, is of my employee row
                    }
                }
            }
        }
        return null }
        enterprise()?.let { return it }
        if (rest in listOf("study_plan/create", "study_plan/update")) {   // a plan counts its learners and courses, each of which is to be finished; a new one is of the company I act for, and of training (plan_type 2) or not (1)
            for ((n, l) in listOf("member_nums" to "members_arr", "course_nums" to "courses_arr", "course_should_period" to "courses_arr")) p[l]?.takeIf { it.isJsonArray }?.let { p[n] = JsonPrimitive("${it.asJsonArray.size()}") }
            if (rest.endsWith("create")) (actingCompany() ?: meAcc()).getAsJsonObject("my_company_info")?.get("company_id")?.let { p["company_id"] = it }
            if (rest.endsWith("create")) p["plan_type"] = JsonPrimitive(if (str("train_type").isNullOrEmpty()) "1" else "2")
            if (rest.endsWith("create")) p.putIfAbsent("zone_id", JsonPrimitive("0"))   // a plan of a zone keeps the zone_id sent; any other is of no zone: 0
            if (rest.endsWith("create")) p.putIfAbsent("start_time", JsonPrimitive("${System.currentTimeMillis() / 1000}"))   // a plan with no start chosen starts as it is published
        }
        if (rest == "discuss/edit") {   // a new discussion (dcs_id 0) or an edit of mine; tags go by id and come back whole
            val d = if (str("dcs_id") in listOf(null, "", "0")) record(p, me()).also { it.addProperty("dcs_id", it.s("id")); col("discuss").add(0, it) }
                    else col("discuss").find { it.s("dcs_id") == str("dcs_id") && it.s("huid") == me() } ?: throw Refusal("PH40004", "no such discussion")
            p.forEach { (k, v) -> if (k != "dcs_id") d.add(k, v) }
            for ((k, id) in listOf("industry" to "idst_id", "classification" to "cls_id")) d.add(k, JsonArray().apply {
                p[k]?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { v -> col("base/storage/$k").find { it.s(id) == v.asString }?.let { add(it) } } })
            val cpy = actingCompany()   // by me, or my company as I act as it
            d.addProperty("nickname", meAcc().s("nickname")); d.addProperty("showname", user(meAcc()).s("showname")); d.addProperty("company_id", cpy?.s("company_id") ?: "0"); d.addProperty("create_cpy_id", cpy?.s("company_id") ?: "0"); cpy?.get("company_name")?.let { d.add("company_name", it) }
            if (str("dcs_id") in listOf(null, "", "0")) { d.addProperty("post_time", d.s("created_at")); d.addProperty("view_count", "0"); d.addProperty("post_count", "0") }   // a new one: posted now, not viewed or answered yet
            return d
        }
        Regex("^course_order/info/(\\w+)$").find(rest)?.let { m ->   // a course order as its pay page shows it: the whole and a line a course
            val o = col("course_order").find { idOf(it) == m.groupValues[1] && it.s("huid") == me() } ?: throw Refusal("PH40004", "no such order")
            val lines = o.getAsJsonArray("buy_course_list")?.map { it.asJsonObject } ?: o.getAsJsonArray("c_orders")?.map { it.asJsonObject.getAsJsonObject("co_goods") } ?: listOf(o)
            val orders = JsonArray().apply { for (l in lines) { val c = col("course").find { it.s("course_code") == l.s("course_code") } ?: continue
                add(JsonObject().apply { addProperty("co_num", o.s("co_num")); addProperty("co_title", c.s("course_title"))
                    val n = (l.s("buy_person_num") ?: l.s("cog_buy_num"))?.toLong() ?: 1
                    addProperty("co_price", (c.s("course_price")?.toLong() ?: 0) * n)
                    addProperty("co_discount_price", ((c.s("course_real_price")?.toLong() ?: 0) - (c.s("course_discount_price")?.toLong() ?: 0)) * n)   // what the discount saves
                    add("co_goods", JsonObject().apply { for (k in listOf("course_code", "course_id")) add(k, c[k]); add("cog_g_name", c["course_title"]); addProperty("cog_buy_num", "$n"); add("cog_price", c["course_price"]) }) }) } }   // the course bought, by its title, for how many learners
            return JsonObject().apply { add("c_orders", orders); add("m_order", o.getAsJsonObject("m_order").deepCopy().apply {   // its state as kept
                addProperty("co_price", orders.sumOf { it.asJsonObject.get("co_price").asLong }) }) }
        }
        if (rest == "hseman/discuss_list") return page(col("discuss").filter {   // a person's (uid) or a company's discussions
            str("uid") !in listOf(null, "", "0") && it.s("huid") == str("uid") || str("create_cpy_id") !in listOf(null, "", "0") && it.s("create_cpy_id") == str("create_cpy_id") }, p)
        if (rest == "hseman/discuss_of_participate_list") return page(col("comment").filter {   // their answers, each with its discussion
            it.s("module") == "discuss" && it.getAsJsonObject("user")?.s("uid") == str("uid") }.mapNotNull { c ->
            col("discuss").find { it.s("dcs_id") == c.s("module_id") }?.let { d -> JsonObject().apply {
                addProperty("pst_id", c.s("id")); addProperty("content", c.s("content")); addProperty("post_time", c.s("time")); addProperty("huid", str("uid")); add("discuss", d) } } }, p)
        if (rest == "course/note/list" && str("mlc_id") == "0") p.remove("mlc_id")   // my notes on the course from any learning record of it
        if (rest == "course/info" && str("mlc_id") !in listOf(null, "", "0", "-1")) {   // a course as I study it, with my learning record of it (the study and result pages)
            val r = col("course_purview_record").find { it.s("mlc_id") == str("mlc_id") && it.s("huid").let { h -> h == null || h == me } } ?: throw Refusal("PH40004", "no such learning record")
            return (find("course", mapOf("course_code" to (p["course_code"] ?: JsonPrimitive(r.s("course_code"))))) ?: throw Refusal("PH40004", "no such course")).deepCopy().apply {
                add("u_purview_record", r); add("u_purview_record_list", JsonArray().apply { add(r) })
                add("u_purview_list", JsonArray().apply { add((col("course_purview").find { it.s("priv_id") == r.s("mlc_priv_id") }?.deepCopy() ?: JsonObject()).apply {   // my right to it the record is of (a seeded record's: as the record names it), with the record's supervision registration
                    for ((k, from) in listOf("course_code" to "course_code", "priv_id" to "mlc_priv_id", "priv_from" to "mlc_priv_from", "priv_learn_type" to "mlc_learn_mode")) if (!has(k)) add(k, r[from] ?: JsonPrimitive(""))
                    add("uli_id", r["uli_id"] ?: JsonPrimitive(0)) }) })
                if (!has("is_can_learn")) add("is_can_learn", JsonObject().apply { addProperty("status", true) })
                if (s("next_play") == null) addProperty("next_play", lessons(this).let { ls -> ls.firstOrNull { (it.s("finish_pct")?.toIntOrNull() ?: 0) < 100 } ?: ls.firstOrNull() }   // none named: study goes on at the first lesson not learnt
                        ?.getAsJsonArray("source")?.firstOrNull()?.asJsonObject?.s("c_item_sid") ?: "")
            }
        }
        if (rest == "course/info" && str("mlc_id") == "") return (find("course", mapOf("course_code" to (p["course_code"] ?: JsonPrimitive("")))) ?: throw Refusal("PH40004", "no such course")).deepCopy().apply {   // the study page's course with no learning record of mine yet
            if (!has("is_can_learn")) add("is_can_learn", JsonObject().apply { addProperty("status", true) })
        }
        if (rest == "hseman/info") return user(account("huid", str("uid")) ?: col("hseman").find { it.s("huid") == str("uid") } ?: throw Refusal("PH40004", "no such person")).apply {
            addProperty("focus_status", if (col("member/focus").any { it.s("huid") == me && it.s("obj_id") == str("uid") }) "1" else "0") }   // a person's page, with whether I follow them
        if (rest == "check_project/report") return JsonObject().apply {   // inspection plans counted by how their runs stand
            val all = col("check_project")
            addProperty("v2_check_proj_num", "${all.size}")
            for ((k, st) in listOf("running" to "1", "delay" to "2", "passed" to "3")) addProperty("v2_${k}_check_proj_num", "${all.count { it.s("cp_exec_status") == st }}")
        }
        if (rest == "check_project/update" && str("action") == "issue")   // an issued plan waits for its start (1) or runs (2)
            p["cp_status"] = JsonPrimitive(if ((str("cp_start_at")?.toLongOrNull() ?: 0) > System.currentTimeMillis() / 1000) "1" else "2")
        if (rest in listOf("check_project/create", "check_project/update")) p["cpt_items"]?.takeIf { it.isJsonArray }?.let { t ->   // a plan counts its tasks and names its categories (my own tags, by id)
            p["cp_task_count"] = JsonPrimitive("${t.asJsonArray.size()}")
            p["cp_category_str"] = JsonPrimitive(str("cp_category_id").orEmpty().split(',').mapNotNull { id -> col("user_own_tag").find { it.s("uot_id") == id }?.s("uot_tag") }.joinToString("、"))
        }
        fun issues(): Int {   // how often a plan is issued from its start to its end: once (cp_cron_type 1), each day (2), each week on day cp_cron_value (3; 1 Monday), each month on day cp_cron_value (4)
            val (from, to) = listOf("cp_start_at", "cp_end_at").map { java.time.Instant.ofEpochSecond(str(it)?.toLongOrNull() ?: 0).atZone(ZoneId.systemDefault()).toLocalDate() }
            return generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.count { d -> when (str("cp_cron_type")) {
                "2" -> true; "3" -> d.dayOfWeek.value == str("cp_cron_value")?.toIntOrNull(); "4" -> d.dayOfMonth == str("cp_cron_value")?.toIntOrNull(); else -> d == from } }
        }
        if (rest == "check_project/caculate_result") return JsonObject().apply { addProperty("result", issues()) }   // as the plan's form shows it (已下发)
        if (rest in listOf("check_project/create", "check_project/update") && str("cp_start_at") != null) {   // a plan's master (负责人): the one named, else the one who makes it, by name; and how often it is issued (已下发)
            if (str("cp_master_huid").isNullOrEmpty()) p["cp_master_huid"] = JsonPrimitive(me())
            account("huid", str("cp_master_huid"))?.let { p["cp_master_showname"] = JsonPrimitive(user(it).s("showname")) }
            p["cp_issue_num"] = JsonPrimitive("${issues()}")
        }
        if (rest == "check_project/create") { p["cp_exec_num"] = JsonPrimitive("0"); p["cp_status"] = JsonPrimitive("31") }   // a new plan has run 0 times (its "0/N" of issues run) and waits to be published (an issue that follows sets its status)
        if (rest == "member_check_project/info") return (col("member_check_project") + col("check_project")).find { idOf(it) == str("id") }   // a project as its member sees it: mine, or my company's plan (a statistics row opens it)
                ?: throw Refusal("PH40004", "no such project")
        if (rest == "member_check_project/summary") return files((col("member_check_project") + col("check_project")).find { idOf(it) == str("id") }   // a project's summary, kept on it as its page shows it (its files as the app reads them)
                ?.also { c -> for (k in listOf("cp_summary_comment", "cp_summary_attachment")) p[k]?.let { c.add(k, it) } } ?: throw Refusal("PH40004", "no such project"))
        if (rest == "member_check_project/list" && p.remove("is_manager") != null) {   // the projects I manage, asked by progress (cp_status 1 running, 2 delayed, 3 finished): how their runs stand
            p.remove("cp_status")?.let { p["cp_exec_status"] = it }; p["cp_master_huid"] = JsonPrimitive(me())
        }
        if (rest in listOf("check_project_reply/list", "check_project_reply/info", "check_project_task/info")) return route(method, "member_$rest", p, utk)   // my company's answers and their tasks (an administrator's view): the same ones
        if (rest == "member_check_project_reply/list" && str("cptr_easy_status") == "1")   // an abnormal tab (1), mine or a statistics row's: abnormal at any stage of its hazard (the manager's tabs: 4, 5, 8 open; 6, 7 closed)
            p["cptr_easy_status"] = JsonPrimitive("4,5,6,7,8")
        if (rest == "public-check-reply/list" && str("cptr_easy_status") == "1") p["cptr_easy_status"] = JsonPrimitive("4,5,6,7,8")   // a public check's 全部 (1): its reports at any stage (its tabs: 4 to assess, 5 rectifying, 8 to recheck, 6, 7 closed)
        fun counted(c: String, replies: String, vararg counts: Pair<String, String>) = page(col(c).filter { matches(it, p, c) }.map { cp -> cp.deepCopy().apply {   // each project with the answers (reports) to it counted by their cptr_easy_status ("": all)
            val rs = col(replies).filter { it.s("cptr_cp_id") == idOf(cp) }
            for ((k, st) in counts) addProperty(k, "${rs.count { st.isEmpty() || it.s("cptr_easy_status") in st.split(',') }}")
        } }, p)
        if (rest == "member_check_project/list") return counted("member_check_project", "member_check_project_reply",   // as its page's tabs ask them: to check, normal, abnormal open, closed
                "cp_uncheck_count" to "3", "cp_normal_count" to "2", "cp_exception_count" to "4,5,8", "cp_closed_count" to "6,7")
        if (rest == "check_project/list" && str("statis_submit_info") == "1") return counted("check_project", "member_check_project_reply",   // a statistics row: all its checks, to check, normal, abnormal at any stage
                "cp_total_check_count" to "", "cp_uncheck_count" to "3", "cp_checked_count" to "2", "cp_exception_count" to "4,5,6,7,8")
        if (rest == "public-check-project/list" && str("statis_submit_info") == "1") return counted("public-check-project", "public-check-reply",   // its reports, by the stages its tabs ask
                "cp_submit_count" to "", "cp_exception_count" to "4", "cp_adjusting_count" to "5", "cp_review_count" to "8", "cp_passed_count" to "6,7")
        if (rest == "self-check-project/list") return page(col("self-check-project").filter { matches(it, p, "self-check-project") }.map { c -> c.deepCopy().apply {   // each with its tasks counted by how their answers stand: 3 to check, 1 normal, 2 abnormal, 4 closed
            val rs = col("self-check-reply").filter { it.s("cptr_cp_id") == idOf(c) }
            addProperty("cp_task_count", "${rs.size}")
            for ((k, st) in listOf("cp_running_count" to "3", "cp_normal_count" to "1", "cp_exception_count" to "2", "cp_finish_count" to "4")) addProperty(k, "${rs.count { it.s("cptr_easy_status") == st }}")
        } }, p)
        fun reply() = listOf("member_check_project_reply", "self-check-reply").firstNotNullOfOrNull { n -> col(n).find { it.s("id") == str("id") } } ?: throw Refusal("PH40004", "no such task")   // a task's answer, a self-check's in its own list
        if (rest == "member_check_project_reply/info") return files(reply().deepCopy())   // its files as the app reads them
        fun logged(r: JsonObject) = r.apply {   // the step posted (sid: 1 an answer, 2 a rectification ordered, 3 a close, 4 a review, 5 a rectification, 6 an approval) kept in the record of what was done, by me, now
            addProperty("cptr_updated_at", System.currentTimeMillis() / 1000)
            add("cptr_adjust_info", (getAsJsonArray("cptr_adjust_info") ?: JsonArray()).apply { add(files(JsonObject().apply {
                addProperty("adjust_status", str("sid")); addProperty("adjust_showname", user(meAcc()).s("showname")); add("adjust_created_at", r["cptr_updated_at"])
                for ((k, from) in listOf("result" to "cptr_submit_result", "comment" to "cptr_reply_comment", "advice" to "cptr_reply_comment", "hazard_content" to "cptr_hazard_content", "hazard_address" to "cptr_hazard_address", "attachment_items" to "cptr_reply_attachments",
                        "adjust_at" to "cpta_adjust_at", "review_result" to "cpta_review_result")) p[from]?.let { add("adjust_$k", if (k == "adjust_at" && it.asString == "0") JsonPrimitive("") else it) }   // no deadline (0): none
                for ((k, from, words) in listOf(Triple("hazard_level", "cpta_hazard_level", listOf("不是隐患", "较小隐患", "一般隐患", "重大隐患")), Triple("close_reason", "cpta_close_reason", listOf("不是隐患", "重复隐患", "隐患已整改", "其他"))))
                    str(from)?.toIntOrNull()?.let { words.getOrNull(it - 1) }?.let { addProperty("adjust_$k", it) }   // a level and a reason in the close form's words (its lists, 1 first)
                for ((k, from, words) in listOf(Triple("review_str", "cpta_review_result", "合格" to "不合格"), Triple("audit_str", "cpta_audit_result", "通过" to "不通过")))
                    str(from)?.let { addProperty("adjust_$k", if (it == "1") words.first else words.second) }   // a review's and an approval's result in words
                col("manager/hazard-cate").find { it.s("hazard_id") == str("cpta_hazard_id") }?.let { add("adjust_hazard_name", it["hazard_name"]) }
                for ((k, from) in listOf("master_showname" to "cpta_master_huid", "auditor" to "cpta_auditor")) str(from)?.takeIf { it.isNotEmpty() }?.let { hs -> addProperty("adjust_$k", hs.split(',').mapNotNull { h -> col("company_employee").find { it.s("huid") == h }?.s("showname") }.joinToString("、")) }   // the staff it names
            })) })
        }
        if (rest == "member_check_project_reply/status") return reply()
                .also { r -> p.forEach { (k, v) -> if (k != "id") r.add(k, v) }   // a task answered: normal (2) or abnormal (4); a self-check's lists ask for normal 1, abnormal 2
                    val normal = str("cptr_submit_result") == "1"
                    if (normal) r.addProperty("cptr_exception_result", "0")   // a normal answer is no hazard
                    r.addProperty("cptr_easy_status", if (col("self-check-reply").any { it === r }) (if (normal) "1" else "2") else if (normal) "2" else "4"); logged(r) }
                .also { r -> if (str("cptr_submit_result") == "2") {   // an abnormal answer (its hazard text and area), a self-check's too, is itself the hazard its project's master assesses (cpta_type 1), reported by me (the name the app shows), now, with the suggestion sent
                    (col("member_check_project") + col("self-check-project")).find { idOf(it) == r.s("cptr_cp_id") }?.let { c -> for (k in listOf("cp_name", "cp_master_huid")) c[k]?.let { r.add(k, it) } }
                    for ((k, v) in listOf("cpta_type" to "1", "cptr_exception_result" to "4", "cptr_audit_status" to "0", "cptr_reporter" to user(meAcc()).s("showname"), "cptr_created_at" to r.s("cptr_updated_at"), "cptr_advice" to str("cptr_reply_comment").orEmpty())) r.addProperty(k, v)
                    col("hazard").add(0, r) } }
        if (rest == "hazard/list") return page(col("hazard").filter { matches(it, p, "hazard") && me() in when (str("cpta_type")) {   // my tabs: what waits for me to assess (1) and recheck (3) as the project's master, to rectify (2), to approve (4)
            "2" -> listOf(it.s("cptr_master_huid")); "4" -> it.s("cpta_auditor").orEmpty().split(','); else -> listOf(it.s("cp_master_huid")) } }, p)
        if (rest == "hazard/status") return (col("hazard").find { it.s("id") == str("id") } ?: throw Refusal("PH40004", "no such hazard")).also { h ->
            p.forEach { (k, v) -> if (k != "id") h.add(k, v) }
            when (str("sid")) {   // a rectification (5) goes to review (8); a review (4) closes it (2) or sends it back to rectify (5)
                "2" -> if (str("cpta_is_audit") == "1") { h.addProperty("cptr_audit_status", "1"); h.addProperty("cpta_type", "4") }   // a rectification ordered (2) waits for its approver, or goes to the one who rectifies it (5)
                       else { h.addProperty("cptr_exception_result", "5"); h.addProperty("cpta_type", "2"); h.add("cptr_master_huid", p["cpta_master_huid"]) }
                "5" -> { h.addProperty("cptr_exception_result", "8"); h.addProperty("cpta_type", "3") }
                "4" -> if (str("cpta_review_result") == "1") { h.addProperty("cptr_exception_result", "2"); h.addProperty("cpta_type", "0") }
                       else { h.addProperty("cptr_exception_result", "5"); h.addProperty("cpta_type", "2") }
                "6" -> if (str("cpta_audit_result") == "1") { h.addProperty("cptr_exception_result", "5"); h.addProperty("cpta_type", "2"); h.add("cptr_master_huid", h["cpta_master_huid"]) }   // an order approved (6) goes to the one it names to rectify;
                       else { h.addProperty("cptr_audit_status", "3"); h.addProperty("cpta_type", "1") }   // refused, back to assessment (audit 3: close or order again)
                "3" -> if (str("cpta_is_audit") == "1") { h.addProperty("cptr_audit_status", "2"); h.addProperty("cpta_type", "4") }   // a close (3; its approver's close form sends 3 too) waits for its approver, or closes it (7)
                       else { h.addProperty("cptr_exception_result", "7"); h.addProperty("cpta_type", "0") }
            }
            logged(h)
            listOf("member_check_project_reply", "public-check-reply", "self-check-reply").flatMap { col(it) }.filter { it.s("id") == h.s("id") }.forEach { a ->   // the answer (public report) it is follows it: at its stage, a passed review (2) closed (6); a self-check's abnormal (2) until closed (4)
                for (k in listOf("cptr_exception_result", "cptr_adjust_info", "cptr_updated_at")) a.add(k, h[k])
                val st = h.s("cptr_exception_result").let { if (it == "2") "6" else it }
                if (col("public-check-reply").any { it === a }) a.addProperty("cptr_exception_result", st)   // a public report at its own stage (a passed review: 6, 已整改)
                a.addProperty("cptr_easy_status", if (col("self-check-reply").any { it === a }) (if (st in listOf("6", "7")) "4" else "2") else st)
            }
        }
        if (rest == "search/list") return JsonObject().apply {   // the search index ("search": {data_type, source}) by a word of its text; laws (sort law) with no word: every law
            val laws = str("sort") == "law"
            val hits = col("search").filter { h -> (if (str("text").isNullOrBlank()) laws else h.getAsJsonObject("source").toString().contains(str("text")!!, true)) && (str("sort").isNullOrEmpty() || h.s("data_type") == str("sort"))   // of the kind (sort) asked
                    && (!laws || listOf("legal_force", "application_type", "tag_id").all { k -> str(k).isNullOrEmpty() || str(k)!!.split(',').any { it in h.getAsJsonObject("source").s(k).orEmpty().split(',') } }) }   // a law of one of the legal forces, application types and tags sent (ids, comma-joined)
                    .let { hs -> when (str("sort_type")) { "new" -> hs.sortedByDescending { it.getAsJsonObject("source").s("created_time")?.toLongOrNull() ?: 0 }   // ordered as the tab asks: the newest first,
                        "heat" -> hs.sortedByDescending { it.getAsJsonObject("source").s("view_count")?.toLongOrNull() ?: 0 }; else -> hs } }   // the most viewed first, or as the index holds them
            add("items", JsonArray().apply { hits.forEach { add(it) } }); addProperty("total_count", hits.size)
        }
        if (method == "POST" && Regex("(^|/)buy(/|$)").containsMatchIn(rest)) {   // an order, numbered, unpaid
            val o = record(p, me())
            for (k in listOf("id", "co_num", "od_number", "order_num")) o.addProperty(k, "${o.s("id")}")
            o.addProperty("pay_status", 0); o.addProperty("status", 0)
            for (k in listOf("co_created_at", "od_created_at")) o.add(k, o["created_at"])
            if (rest.startsWith("course/")) {   // a course order as the order calls read it: the whole (m_order) and a line a course (c_orders)
                val lines = JsonArray().apply { for (l in p["buy_course_list"]?.asJsonArray?.map { it.asJsonObject } ?: listOf(o)) add(JsonObject().apply {
                    val c = col("course").find { it.s("course_code") == l.s("course_code") } ?: throw Refusal("PH40004", "no such course")
                    addProperty("co_num", o.s("id")); addProperty("co_title", c.s("course_title")); addProperty("co_price", "${(c.s("course_price")?.toLong() ?: 0) * (l.s("buy_person_num")?.toLong() ?: 1)}")
                    add("co_goods", JsonObject().apply { addProperty("course_code", c.s("course_code")); addProperty("cog_buy_num", l.s("buy_person_num") ?: "1") }) }) }
                o.add("c_orders", lines); o.add("m_order", JsonObject().apply { addProperty("co_num", o.s("id")); addProperty("co_price", "${lines.sumOf { it.asJsonObject.s("co_price")!!.toLong() }}")
                    addProperty("co_pay_status", "npay"); addProperty("co_status", "init"); addProperty("od_status_label", "待支付"); addProperty("co_from", if ("buy_course_list" in p) "cart" else "once"); add("co_created_at", o["created_at"]) })
            }
            col(when (rest.substringBefore('/')) { "course" -> "course_order"; "service" -> "service_order"; "product" -> "order"; else -> "goods/order" }).add(0, o)
            return o
        }
        Regex("^company_(department|position)/employee_(join|delete)$").find(rest)?.let { r ->   // staff into or out of a unit, named by it (its name; its full name: the units above it, then it)
            val ids = str("employee_ids").orEmpty().split(',')
            fun path(u: JsonObject?): List<String> = u?.let { path(col("company_" + r.groupValues[1]).find { idOf(it) == u.s("parent_id") }) + listOfNotNull(u.s("name")) }.orEmpty()
            val names = path(col("company_" + r.groupValues[1]).find { idOf(it) == str("id") })
            col("company_employee").filter { idOf(it) in ids }.forEach { e -> for ((k, v) in listOf("_id" to str("id"), "_name" to names.lastOrNull(), "_full_name" to names.joinToString("/")))
                if (r.groupValues[2] == "join") e.addProperty(r.groupValues[1] + k, v) else e.remove(r.groupValues[1] + k) }
            return JsonObject()
        }
        if (rest == "data/front_setting") for (k in listOf("industry", "classification")) singles[rest]?.add("${k}_data", JsonArray().apply { col("base/storage/$k").forEach { add(it) } })   // the base data's industries and classes: the server's lists
        if (rest == "course/discuss/list" && str("mlc_id") == "0") p.remove("mlc_id")   // a course's discussion: every learner's questions
        if (rest == "course_learn_assessment_ticket/create" && str("mlc_qtn_id") !in listOf(null, "", "0", "-1")) {   // a course questionnaire's answer sheet, its questions from "course_questionnaire"
            val q = col("course_questionnaire").find { idOf(it) == str("mlc_qtn_id") } ?: throw Refusal("PH40004", "no such questionnaire")
            return record(p, me()).apply { add("question_list", q["question_list"]); addProperty("question_count", q.getAsJsonArray("question_list").size()); addProperty("atk_id", s("id")) }
                    .also { col("course_learn_assessment_ticket").add(0, it) }
        }
        if (rest == "course_learn_assessment_ticket/create" && str("course_exam_id") !in listOf(null, "", "0", "-1")) {   // a course exam's answer sheet: the questions of "course_exam" without their answers, with its anti-fake mode, countdowns and quit mode
            val e = col("course_exam").find { idOf(it) == str("course_exam_id") } ?: throw Refusal("PH40004", "no such exam")
            val qs = JsonArray().apply { e.getAsJsonArray("question_list").forEach { q -> add(q.asJsonObject.deepCopy().apply { remove("right_selection") }) } }
            return record(p, me()).apply { add("question_list", qs); addProperty("question_count", qs.size()); addProperty("exam_id", idOf(e)); addProperty("atk_id", s("id")); for (k in listOf("antifake_check_mode", "time_countdown", "question_countdown_time", "quit_mode")) e[k]?.let { add(k, it) } }
                    .also { col("course_learn_assessment_ticket").add(0, it) }
        }
        if (rest == "course_learn_assessment_ticket_result/create") col("course_learn_assessment_ticket").find { it.s("id") == str("atk_id") && it.s("mlc_qtn_id") !in listOf(null, "", "0", "-1") }?.let { t ->   // a questionnaire's sheet: a course passed with its questionnaire due (qtntodo) is passed
            col("course_purview_record").filter { it.s("mlc_id") == t.s("mlc_id") && it.s("mlc_status") == "qtntodo" }.forEach { it.addProperty("mlc_status", "passed"); it.addProperty("sort", "finish") }
        }
        if (rest == "course_learn_assessment_ticket_result/create") col("course_learn_assessment_ticket").find { it.s("id") == str("atk_id") && it.has("exam_id") }?.let { t ->   // an exam's answers marked; a pass passes the course
            val e = col("course_exam").first { idOf(it) == t.s("exam_id") }
            val sel = p["submit_data"]?.asJsonArray?.map { it.asJsonObject["selection"]?.takeIf { s -> s.isJsonArray } ?: JsonArray() }.orEmpty()
            val qs = e.getAsJsonArray("question_list").mapIndexed { i, q -> q.asJsonObject.deepCopy().apply { add("user_selection", sel.getOrElse(i) { JsonArray() }); addProperty("is_right", if (get("user_selection").asJsonArray.toSet() == get("right_selection").asJsonArray.toSet()) 1 else 0) } }
            val right = qs.count { it.s("is_right") == "1" }; val pct = Math.round(100.0 * right / qs.size); val passed = pct >= (e.s("pass_pct")?.toInt() ?: 60)
            val records = col("course_purview_record").filter { it.s("mlc_id") == t.s("mlc_id") }.onEach { it.addProperty("mlc_test_score", "$pct") }   // the mark is the record's test score
            if (passed) records.forEach { if (it.s("mlc_qtn_id") !in listOf(null, "", "0", "-1")) it.addProperty("mlc_status", "qtntodo") else { it.addProperty("mlc_status", "passed"); it.addProperty("sort", "finish") } }   // sorted 已完成; with a questionnaire, it waits for it (qtntodo)
            return record(p, me()).apply {
                if (passed) records.firstOrNull()?.let { add("mlc_status", it["mlc_status"]) }   // what the pass left the record, as the result page reads it
                add("question_list", JsonArray().apply { qs.forEach { add(it) } }); addProperty("exam_id", t.s("exam_id")); addProperty("mlc_id", t.s("mlc_id")); addProperty("score_pct", "$pct")
                addProperty("total_right_qnum", "$right"); addProperty("total_wrong_qnum", "${qs.size - right}"); addProperty("pass", if (passed) "1" else "0"); addProperty("total_status", if (passed) "passed" else "failed")
            }.also { col("course_learn_assessment_ticket_result").add(0, it) }
        }
        val plan = if (rest.startsWith("study_plan")) col("study_plan").find { idOf(it) == str(if (rest == "study_plan/info") "id" else "plan_id") } else null
        val panel by lazy { singles["app-page/cpy-select-course-panel"]?.entrySet()?.flatMap { (_, v) -> if (v.isJsonArray) v.asJsonArray.map { it.asJsonObject } else listOf() }.orEmpty() }
        fun coursesOf(pl: JsonObject) = (pl.getAsJsonArray("courses_arr")?.let { cs ->   // a plan as created: courses_arr names each course by id (the course panel's entry), with its learn mode; a seeded one's are its study_plan_course rows
            cs.map { it.asJsonObject }.mapNotNull { c -> panel.find { it.s("course_id") == c.s("id") }?.deepCopy()?.apply { add("learn_mode", c["learn_mode"]); addProperty("plan_id", idOf(pl))
                addProperty("mlc_easy_status", "1"); addProperty("priv_invalid_type", 0); addProperty("priv_from", "plan"); add("priv_learn_type", c["learn_mode"]) } } } ?: col("study_plan_course").filter { it.s("plan_id") == idOf(pl) }.map { it.deepCopy() }).onEach { c ->   // each not begun, open to study, of the plan, in its learn mode
            val ls = lessons(col("course").find { it.s("course_code") == c.s("course_code") } ?: JsonObject())   // each with its class hours (the panel's), its lessons' count and length (seconds), and my progress in the record it stands for (its mlc_id, or one of mine begun from this plan: priv_from_id), else 0
            panel.find { it.s("course_code") == c.s("course_code") }?.let { c.add("course_vlength", it["course_vlength"]) }
            c.addProperty("course_item_total", ls.size); c.addProperty("course_items_file_time_total", ls.sumOf { it.s("duration")?.toIntOrNull() ?: 0 })
            val r = col("course_purview_record").find { it.s("course_code") == c.s("course_code") && it.s("huid").let { h -> h == null || h == me } && (it.s("mlc_id") == c.s("mlc_id") || it.s("priv_from_id") == idOf(pl)) }
            c.addProperty("mlc_learn_progress", r?.s("mlc_learn_progress") ?: "0")
            r?.let { for (k in listOf("mlc_id", "mlc_status", "mlc_learn_mode", "uli_id")) it[k]?.let { v -> c.add(k, v) }; c.addProperty("mlc_easy_status", if (it.s("mlc_status") == "passed") "3" else "2") } }   // the row stands for that record: continued (2), or passed (3)
        fun withFigures(pl: JsonObject, cs: List<JsonObject> = coursesOf(pl)) = pl.deepCopy().apply {   // a plan with its courses' totals: class hours (as the app shows them, with their unit), lessons, their seconds
            addProperty("total_course_vlength", cs.sumOf { (it.s("course_vlength") ?: "0").toBigDecimal() }.stripTrailingZeros().toPlainString() + "学时")
            addProperty("user_required_learn_course_num", cs.sumOf { it["course_item_total"].asInt }); addProperty("course_items_file_time_total", cs.sumOf { it["course_items_file_time_total"].asInt })
            if (!has("status")) (System.currentTimeMillis() / 1000).let { now ->   // one with no status of its own: not started (3), under way (5) or ended (2) by its dates, and so its learner's (1, 0, 2)
                val st = if (now < (s("start_time")?.toLongOrNull() ?: 0)) "3" else if (now < (s("end_time")?.toLongOrNull() ?: Long.MAX_VALUE)) "5" else "2"
                addProperty("status", st); if (!has("user_plan_status")) addProperty("user_plan_status", mapOf("3" to "1", "5" to "0", "2" to "2")[st]) } }
        val planCourses = plan?.let { coursesOf(it) }
        val planMembers = plan?.getAsJsonArray("members_arr")?.mapNotNull { h -> col("company_employee").find { it.s("huid") == h.asString } }   // and members_arr its learners, the company's employees by huid
        if (rest == "study_plan/list") return page(col("study_plan").filter { pl -> (str("huid").isNullOrEmpty() || pl.getAsJsonArray("members_arr")?.any { it.asString == str("huid") } == true) && matches(pl, p - "huid", "study_plan") }.map { withFigures(it) }, p)   // plans with their figures; a learner's (huid): those whose learners (members_arr) hold him
        if (rest == "study_plan_course/list" && planCourses != null) return page(planCourses, p)
        if (rest == "study_plan_member/list" && planMembers != null) return page(planMembers, p)
        if (rest == "study_plan_member/delete" && plan != null && plan.has("members_arr")) {   // learners (huids) taken off such a plan's members_arr; its count follows
            val gone = p["members_arr"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            plan.add("members_arr", JsonArray().apply { plan.getAsJsonArray("members_arr").filter { it.asString !in gone }.forEach { add(it) } })
            plan.addProperty("member_nums", "${plan.getAsJsonArray("members_arr").size()}")
            return JsonObject()
        }
        if (rest == "study_plan/info") return withFigures(plan ?: throw Refusal("PH40004", "no such plan"), planCourses!!).apply {   // with its courses and its learners, which its edit form starts from
            add("course", JsonObject().apply { add("items", JsonArray().apply { planCourses.forEach { add(it) } }) })
            planMembers?.let { hs -> add("member", JsonObject().apply { add("items", JsonArray().apply { hs.forEach { add(it) } }) }) }
        }
        // the generic resource engine
        val segs = rest.split("/")
        val at = segs.indexOf("info").takeIf { it in 1 until segs.size - 1 }
        var c = segs.dropLast(1).joinToString("/")
        var action = segs.last()
        when {
            at != null -> { c = segs.take(at).joinToString("/"); action = "info"; p["id"] = JsonPrimitive(segs.last()) }
            method == "PUT" || method == "DELETE" -> { p["id"] = JsonPrimitive(action); action = if (method == "PUT") "update" else "delete" }
            method == "GET" && (cols.containsKey(rest) || singles.containsKey(rest)) -> { c = rest; action = "" }
        }
        val m = Regex("^(\\w+)_(list|create|delete|toggle)$").find(action)
        if (m != null && action !in listOf("keyword_list", "contact_list", "reason_list")) { c += "/" + m.groupValues[1]; action = m.groupValues[2] }
        val bare = rest.startsWith("base/storage/") || action.endsWith("_list") || rest == "company_employee_course/list"
        val isList = method == "GET" && (action == "list" || bare || action.ifEmpty { rest }.endsWith("-list") || (action == "" && Regex("(search|group|archive|type)$").containsMatchIn(c)))
        return when {
            isList -> page(col(c).filter { it.s("huid").let { h -> h == null || h == me || !Regex("collect|shopping_cart|note|order|notification|funds|my_|invoice").containsMatchIn(c) } }.filter { matches(it, p, c) }, p, bare)
            method == "GET" -> ((if (p.any { (k, v) -> isId(k, c) && v.isJsonPrimitive && v.asString.isEmpty() }) null else find(c, p)) ?: singles[c] ?: (if (p.keys.any { isId(it, c) }) throw Refusal("PH40004", "not found") else JsonObject())).deepCopy().also {   // an id given empty names none
                val t = it.s("total_update_time")?.toLongOrNull()   // a page the app holds since last_time is not sent again
                if (t != null && (p["last_time"]?.asString?.toLongOrNull() ?: -1) >= t) throw Refusal("PH10000", "not modified")
                for (n in toggled.filter { parent(it) == c }) it.addProperty(n.split('/', '_').last() + "_status", // my marks on it
                        if (col(n).any { m -> m.s("huid") == me && m.entrySet().any { (k, v) -> k != "huid" && k.endsWith("id") && v.asString == idOf(it) } }) 1 else 0)
                if (c == "course") it.addProperty("had_like", if (col("course/collection").any { m -> m.s("huid") == me && m.s("course_id") == idOf(it) }) 1 else 0)   // whether I collected the course
                if (c == "discuss" && it.has("dcs_id")) it.addProperty("focus_status", when {   // a discussion of mine (-1), or whether I follow its author
                    me != null && it.s("huid") == me -> -1; col("member/focus").any { f -> f.s("huid") == me && f.s("obj_id") == it.s("huid") } -> 1; else -> 0 })
                if (c == "discuss") subjectPost(it)   // a subject's post: whether it is mine, and how many replies it has
                if (c == "topic") it.addProperty("user_vote_item_id", col("topic/vote").find { v -> v.s("huid") == me && v.s("vote_id") == it.s("vote_id") }?.s("vi_id") ?: "")   // my choice in its vote
                if (c == "course_source") it.getAsJsonArray("files")?.map { f -> f.asJsonObject }?.forEach { f -> col("upload").find { u -> idOf(u) == f.s("cf_variant_query_id") }?.let { u ->   // a lesson's video held (cf_variant_query_id, an upload): at its address, which the player opens
                    f.addProperty("cf_variant_query_url", fileUrl(u)) } }
                files(it)
            }
            action == "toggle" -> toggle(c, p, me())
            action in listOf("delete", "del", "remove") -> { col(c).remove(find(c, p, true) ?: throw Refusal("PH40004", "not found")); JsonObject() }
            Regex("update|edit|status|change|switch").containsMatchIn(action) ->
                (find(c, p, true) ?: throw Refusal("PH40004", "not found")).also { t -> p.forEach { (k, v) -> if (!isId(k, c)) t.add(k, v) } }
            else -> record(p, me).also { col(if (action in listOf("create", "add")) c else "$c/$action").add(0, it) }
        }
    }

    /** The lessons of a course (the items of its chapters), in order. */
    private fun lessons(o: JsonObject): List<JsonObject> = o.getAsJsonArray("course_items")?.map { it.asJsonObject }?.flatMap { if (it.has("course_items")) lessons(it) else listOf(it) }.orEmpty()

    private fun parent(c: String) = if ('/' in c) c.substringBeforeLast('/') else c.substringBeforeLast('_')
    private fun col(c: String) = cols.getOrPut(c) { mutableListOf() }
    private fun JsonObject.s(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString
    private fun idOf(o: JsonObject) = o.s("id") ?: o.s("_id")
    private fun fileUrl(u: JsonObject) = u.s("url") ?: "$baseUrl/files/${idOf(u)}/${u.s("file_save_name")}"   // a held file's address: an upload's own, or that of one held from the start
    private fun isId(k: String, c: String) = k == "id" || k == "_id" || k == c.split('/', '_').last() + "_id"
    private fun cpyInfos(id: String?) = col("account").mapNotNull { a -> a.getAsJsonObject("company_info")?.takeIf { id != null && it.s("company_id") == id }?.getAsJsonObject("my_company_info") }   // what the sessions of company [id] tell of it
    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    /** [o]'s attachments, kept as the ids of uploads, as the files the app reads (id, name, size, type, url); [o] itself is changed. */
    private fun files(o: JsonObject) = o.apply {
        for ((k, v) in entrySet().toList()) if ("attachment" in k && v.isJsonArray && v.asJsonArray.all { it.isJsonPrimitive }) add(k, JsonArray().apply {
            v.asJsonArray.mapNotNull { id -> col("upload").find { idOf(it) == id.asString } }.forEach { u -> add(JsonObject().apply {
                addProperty("id", idOf(u)); addProperty("file_id", idOf(u))
                for ((to, from) in listOf("file_name" to "file_save_name", "file_size" to "file_size", "file_type" to "file_ext", "file_url" to "url")) addProperty(to, u.s(from) ?: "") }) }
        })
    }

    /**
     * Every given parameter that the item has (or an id parameter; with loose, any x_id) matches; text matches in part. A
     * parameter that no item of the collection has (nor the objects of its lists) is no filter; an item without a field that others of its collection have does not match.
     */
    private fun matches(o: JsonObject, p: Map<String, JsonElement>, c: String, loose: Boolean = false) = p.all { (k, e) ->
        val v = e.takeIf { it.isJsonPrimitive }?.asString
        val have = o.s(k) ?: if (isId(k, c) || loose && k.endsWith("_id")) idOf(o) else null
        v.isNullOrEmpty() || k in listOf("page", "per_page", "no_page", "last_time") || k.startsWith("last_") || k.startsWith("start_") ||
                v == "0" && (k.endsWith("_type") || cols[c].orEmpty().none { it.s(k) != null }) && cols[c].orEmpty().none { "0" in values(it, k) } ||   // a type, or an id of what items list (industries), 0 and held by none: 全部
                have == null && cols[c].orEmpty().none { values(it, k).isNotEmpty() } || have == v || (have != null && v.toDoubleOrNull() == null && have.contains(v)) || v.split(',').contains(have) || v in values(o, k)   // "0,1": either; or one of its lists' (a discussion's industries)
    }

    /** [k] of [o] and of the objects its lists hold (a discussion's industries: idst_id). */
    private fun values(o: JsonObject, k: String) = listOfNotNull(o.s(k)) + o.entrySet().filter { it.value.isJsonArray }.flatMap { it.value.asJsonArray.mapNotNull { e -> (e as? JsonObject)?.s(k) } }

    private fun find(c: String, p: Map<String, JsonElement>, byIdOnly: Boolean = false): JsonObject? {
        val keys = p.keys.filter { k -> if (byIdOnly) isId(k, c) || k.endsWith("_id") || k == "order_num" else true }.let { ks -> if (byIdOnly && ks.any { isId(it, c) }) ks.filter { isId(it, c) } else ks }   // by its own id where that is sent: another (a plan's new cp_category_id) may be what changes
        val hit = (cols[c] ?: return null).find { o -> keys.isNotEmpty() && (byIdOnly || keys.any { o.has(it) || isId(it, c) }) && matches(o, p.filterKeys { it in keys }, c, byIdOnly) }
        return hit ?: if (keys.isEmpty() && !byIdOnly) cols[c]?.firstOrNull() else null
    }

    /** One page of a list (its items' attachments as files); a cursor (last_x / start_x) starts after the item it names (total_count: the whole list's). */
    private fun page(all: List<JsonObject>, p: Map<String, JsonElement>, bare: Boolean = false): JsonElement {
        var items = all
        p.filterKeys { it.startsWith("last_") && it != "last_time" || it.startsWith("start_") }.forEach { (k, v) ->
            val key = k.substringAfter('_')
            val i = items.indexOfFirst { (it.s(key) ?: idOf(it)) == v.asString }
            if (i >= 0) items = items.drop(i + 1)
        }
        val per = p["per_page"]?.asString?.toIntOrNull()?.takeIf { it > 0 }   // -1: all
        val pg = p["page"]?.asString?.toIntOrNull() ?: 1
        val shown = if (per == null || p["no_page"]?.asString == "1") items else items.drop((pg - 1) * per).take(per)
        val arr = JsonArray().apply { shown.forEach { add(files(it.deepCopy())) } }
        if (bare) return arr
        return JsonObject().apply { add("items", arr); addProperty("total_count", all.size) }
    }

    /** A new item from the request: an id (also under the prefix most keys share), owner and time. */
    private fun record(p: Map<String, JsonElement>, huid: String?) = JsonObject().apply {
        p.forEach { (k, v) -> add(if (k == "id") "target_id" else k, v) }
        val id = seq++
        addProperty("id", id)
        val prefix = p.keys.filter { "_" in it }.groupingBy { it.substringBefore('_') }.eachCount().filter { it.value > 1 }.maxByOrNull { it.value }?.key
        prefix?.let { if (!has(it + "_id")) addProperty(it + "_id", id) }
        if (huid != null && !has("huid")) addProperty("huid", huid)
        addProperty("created_at", System.currentTimeMillis() / 1000)
        for (k in listOfNotNull("create_time", prefix?.let { it + "_create_time" }, prefix?.let { it + "_created_at" })) if (!has(k)) add(k, get("created_at"))   // the names the app shows it under
    }

    /** Likes, collections and follows: the caller's mark on a target is set or cleared, and its counts follow. */
    private fun toggle(c: String, p: Map<String, JsonElement>, me: String): JsonObject {
        val kind = c.split('/', '_').last()
        val key = p.filterKeys { it != "huid" }
        val old = col(c).find { it.s("huid") == me && key.all { (k, v) -> it.s(k) == v.asString } }
        if (old == null) col(c).add(0, JsonObject().apply { key.forEach { (k, v) -> add(k, v) }; addProperty("huid", me) }) else col(c).remove(old)
        toggled.add(c)
        val target = cols[parent(c)]?.find { o -> key.any { (k, v) -> k.endsWith("id") && (o.s(k) ?: idOf(o)) == v.asString } }
        val on = if (old == null) 1 else 0
        target?.entrySet()?.filter { (it.key.endsWith("_count") || it.key.endsWith("_nums")) && it.key.contains(kind.take(4)) }?.forEach {
            it.value.asString.toIntOrNull()?.let { n -> target.addProperty(it.key, n + if (on == 1) 1 else -1) }
        }
        val out = target?.deepCopy() ?: JsonObject()
        for (k in listOf("status", "like_status", "collection_status", "follow_status", "focus_status", "user_status", "document_add_status")) out.addProperty(k, on)
        return out
    }

    /** The messages of [huid] (and those to everyone) not read yet, counted by their kind (tpl_type). */
    private fun unreads(huid: String?) = JsonObject().apply {
        for (t in listOf("system", "todo", "order")) addProperty(t, col("notification").count { it.s("huid").let { h -> h == null || h == huid } && it.s("tpl_type") == t && it.s("read_status") != "read" })
    }

    private fun guest() = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = null }

    private fun user(a: JsonObject) = a.deepCopy().apply {
        addProperty("focus_count", col("member/focus").count { it.s("huid") == a.s("huid") })
        addProperty("fans_count", col("member/focus").count { it.s("obj_id") == a.s("huid") })
        if (!has("showname")) addProperty("showname", a.s("nickname") ?: a.s("binding_mobile"))   // the name the app shows
        for (k in listOf("industry_records", "classification_records")) if (!has(k)) add(k, JsonArray())   // none yet: an empty list
        a.s("binding_email")?.let { addProperty("binding_email_show", it) }
        a.s("binding_mobile")?.let { addProperty("binding_mobile_show", it.take(3) + "****" + it.takeLast(4)) }
    }

    private fun session(utk: String): JsonObject {
        val acc = tokens[utk]?.let { h -> col("account").find { it.s("huid") == h } }
        return JsonObject().apply {
            add("token_info", JsonObject().apply {
                addProperty("utk", utk); addProperty("utk_login", if (acc == null) 0 else 1)
                addProperty("utk_active_as_company", if (utk in asCompany) 1 else 0); addProperty("huid", acc?.s("huid") ?: "")
                add("utk_permission", if (acc == null) guestPermissions else acc.get("utk_permission") ?: permissions); add("utk_roles", acc?.get("utk_roles") ?: JsonArray())   // an account's roles (a department administrator's)
                acc?.get("admin_info")?.let { add("admin_info", it) }   // an administrator's role and the departments it holds
            })
            add("user_info", acc?.let { user(it) } ?: JsonObject())
            add("company_info", acc?.get("company_info")?.deepCopy() ?: JsonObject())
            getAsJsonObject("company_info").getAsJsonObject("my_company_info")?.let { i ->   // the zones my company is in (zone_items: its own, and those whose company accepted its relation request) and asks to join (apply_zone_items: the request pending); a zone's company is its structure_id, to which 申请加入 sends the request
                val asked = col("g_apply_form").filter { f -> f.s("gaf_type") == "5" && col("account").find { it.s("huid") == f.s("huid") }?.getAsJsonObject("company_info")?.s("company_id") == i.s("company_id") }
                for ((k, st) in listOf("zone_items" to "2", "apply_zone_items" to "1")) i.add(k, JsonArray().apply { col("prefecture").filter { z -> st == "2" && z.s("zone_id") == i.s("zone_id") || asked.any { it.s("gaf_check_status") == st && it.s("gaf_type_id") == z.s("structure_id") } }.forEach { add(it.deepCopy()) } })
            }
            if (acc != null) for (k in listOf("user_info", "company_info")) getAsJsonObject(k).takeIf { it.size() > 0 }?.let { i ->   // my unread messages of each kind, which the My and manage tabs dot
                unreads(acc.s("huid")).entrySet().forEach { (t, n) -> i.add("unread_${t}_msg_count", n) } }
            add("other", JsonObject().apply {
                addProperty("has_set_password", if (acc != null && passwords.containsKey(acc.s("huid"))) "1" else "0")
                addProperty("upload_mode", "1"); addProperty("cookie_domain", "127.0.0.1"); addProperty("now_date", System.currentTimeMillis() / 1000)   // the server's time now, in seconds
                singles["user_agreement"]?.entrySet()?.forEach { (k, v) -> add(k, v) }; acc?.get("read_up_ver")?.let { add("read_up_ver", it) }
                singles["session_other"]?.entrySet()?.forEach { (k, v) -> add(k, v) }   // settings every session tells, e.g. the pattern a document's file name must match
                for (k in listOf("growth_level", "read_growth_level")) acc?.get(k)?.let { add(k, it) }   // the user's level, also told here
            })
            addProperty("user_utk", utk); addProperty("cpy_utk", utk)   // one token for both identities, a guest's too
            add("base_info", JsonObject().apply { addProperty("user_types", if (acc == null) "guest" else acc.s("user_types") ?: "") })
        }
    }

    companion object {
        @JvmStatic fun main(args: Array<String>) {
            val s = StubServer(if (args.size > 1) File(args[1]).readText() else "{}")
            s.start(args.firstOrNull()?.toInt() ?: 0)
            println("StubServer listening at ${s.baseUrl}")
        }
    }
}
