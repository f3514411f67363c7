package com.lorvovo.hsehome

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.OkHttp3Utils
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.SafeClickListener
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** What the start and the job tests share: the app pointed at stubs/server, the main looper run, the screen read and tapped. */
object AppHost {

    private var port = 0

    /**
     * The app's background work: its calls on RxJava's io scheduler (OkGoUtils.io2main) and its doAsync blocks (stubs/anko),
     * here on one pool that counts each task until it has run, and so has handed its answer to the main looper.
     */
    private val tasks = AtomicInteger()
    private val pool = object : ThreadPoolExecutor(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue()) {
        override fun execute(task: Runnable) {
            tasks.incrementAndGet()
            super.execute { try { task.run() } finally { tasks.decrementAndGet() } }
        }
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(pool) }
        val anko = Class.forName("org.jetbrains.anko.AsyncKt").getDeclaredField("ankoExecutor\$delegate").apply { isAccessible = true }.get(null)
        anko.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(anko, pool)
    }

    /**
     * Starts [server] and points every host of the app at it. Every test of a JVM gets the port the first one got: the
     * app builds its HTTP clients once (RetrofitApis), with the host of that time. Also drops what the application posted to the main looper while it was
     * created: CrashHandler posts a runnable that re-enters Looper.loop() for ever, which only a device's looper survives.
     * The queue's tail (mLast, where SDK 35 appends a message due no sooner than it) moves to the last message kept: left on
     * a dropped one, every message appended after it was lost, and the home tab never came.
     * And forgets the session an earlier test in the same JVM left in UserUtils' cache and in AppSettings, which a launch
     * sets from storage (new and empty for each test): its token, which the app's calls carry, and utkLoggedIn; the server's
     * strict mode (userContentStrictMode), which a launch sets only where the server names it;
     * and the storage roots FileProvider keeps (each test has its own files and SD card).
     * The server's host takes the web host's place among the app's own hosts (AppSettings.domainWhitelist), whose links it routes to its pages.
     */
    fun pointAt(server: StubServer) {
        port = server.start(port)
        AppSettings.utkLoggedIn = false
        AppSettings.currentUtk = ""
        AppSettings.userContentStrictMode = ""
        for (name in listOf("cachedSessionInfo", "cachedUserProfile", "cachedCompanyProfile")) {
            UserUtils::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        Urls.BASE_API_HOST = server.baseUrl
        Urls.BASE_API_STATISTIC_HOST = server.baseUrl
        val web = URL(Urls.BASE_WEB_HOST).host
        Urls.BASE_WEB_HOST = server.baseUrl
        AppSettings.domainWhitelist.replaceAll { if (it == web) URL(server.baseUrl).host else it }
        Urls.BASE_WEB_CLASS_HOST = server.baseUrl
        val queue = Looper.getMainLooper().queue
        val messages = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        var head: Message? = null
        var tail: Message? = null
        synchronized(queue) {   // as the queue itself, against a post from another thread meanwhile
            var message = messages.get(queue) as Message?
            while (message != null) {
                val following = next.get(message) as Message?
                if (message.callback?.javaClass?.name?.contains("CrashHandler") != true) {
                    if (tail == null) head = message else next.set(tail, message)
                    tail = message
                    next.set(message, null)
                }
                message = following
            }
            messages.set(queue, head)
            MessageQueue::class.java.getDeclaredField("mLast").apply { isAccessible = true }.set(queue, tail)
        }
    }

    /**
     * MainActivity as a returning user opens it (the privacy terms accepted before), on the log-in page a guest reaches
     * from the home tab's back arrow; unless [guest], logged in there with the demo account's password (stubs/server/data.json).
     */
    fun main(guest: Boolean = false, password: String = "demo123"): MainActivity {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "sp_first_open_app", false)
        val activity = open()
        val until = System.currentTimeMillis() + 20000   // the home tab comes late on a busy machine: up to 20 s of real time
        while (activity.topFragment !is LoginFragment && activity.findViewById<View>(R.id.leftArrow) == null && System.currentTimeMillis() < until) settle(200)
        if (activity.topFragment !is LoginFragment) { tap(activity.findViewById(R.id.leftArrow)); settle() }
        if (!guest) {
            val root = activity.window.decorView
            click(root, "密码登录")
            root.findViewById<EditText>(R.id.etUserName).setText("13800000000")
            root.findViewById<EditText>(R.id.etPsw).setText(password)
            tap(root.findViewById(R.id.btLogin))
            settle(3000)
        }
        return activity
    }

    var opened: ActivityController<MainActivity>? = null

    /** Opens MainActivity with [intent] (as SplashActivity starts it) and waits for the session the app asks the server for. */
    fun open(intent: Intent? = null): MainActivity {
        opened?.pause()?.stop()?.destroy()   // the one opened before, as the app runs one MainActivity
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).also { opened = it }.setup().get()
        for (i in 1..100) if (UserUtils.getSessionInfo() == null) settle(200)   // the first start in a JVM is slow
        settle(1000)
        return activity
    }

    /**
     * Ends a test: destroys the MainActivity [main] opened, so that its screens leave the app's event bus (a static
     * subject that outlives the test), and stops [server].
     */
    fun close(server: StubServer) {
        try {
            opened?.pause()?.stop()?.destroy()
        } finally {   // the port is free for the next test even when a screen fails as it is destroyed
            opened = null
            server.stop()
        }
    }

    /** Runs the main looper for [millis] of its clock, letting the server's answers arrive in between, and for the calls still under way. */
    fun settle(millis: Long = 1000) {
        var left = millis
        var late = 0   // on a busy machine an answer may come later: wait for calls still under way, up to 20 s more
        do {
            while (left > 0 || busy() && late++ < 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                frame()
                Thread.sleep(20)
                left -= 100
            }
            shadowOf(Looper.getMainLooper()).idle()
        } while (busy() && late < 200)   // what the last answers started
    }

    /** Moves each scroll under way on (a pager's slide to the tab just chosen), as a device's drawing of each frame does. */
    private fun frame() = opened?.get()?.window?.decorView?.let { root -> views(root).forEach { it.computeScroll() } }

    /** A task of the app's background work or a call still under way: an answer may yet come. */
    private fun busy() = tasks.get() > 0 ||
            listOf(OkHttp3Utils.getOkHttpClient(), OkHttp3Utils.getOkHttpClient4OkGo()).any { it.dispatcher().runningCallsCount() + it.dispatcher().queuedCallsCount() > 0 }

    /** stubs/server/data.json with [change] made to it (accounts, settings and data only some tests need). */
    fun data(change: JsonObject.() -> Unit = {}): String =
            JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.apply(change).toString()

    /** The phone's storage card mounted, and the camera and all files allowed, as the app's pickers and file writers ask. */
    fun allowFiles() {
        ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("sdcard"), Environment.MEDIA_MOUNTED)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Taps [view] as a user's next tap. The app drops a tap within a second of the last one anywhere (ClickUtils) and, on
     * some buttons, within half a second of that button's last (SafeClickListener), by the real clock: a user's taps come
     * further apart than a test's. A disabled view takes no tap, as on a device. The view is first brought on screen as a
     * user's scroll would; one whose centre, where a finger lands, then doesn't show on screen can't be tapped: the test fails.
     * So does a tap in a list's row taller than the screen, which a user can't see whole.
     * As a touch does, the tap goes to the view or, where it takes no taps (a tab's or a row's label), to the first of its parents that does.
     */
    fun tap(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = Rect()
        assertTrue("a user can't tap ${view.javaClass.simpleName} ${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")} (${view.width}x${view.height}): its centre shows nowhere on screen",
                view.isShown && view.getLocalVisibleRect(shown) && shown.contains(view.scrollX + view.width / 2, view.scrollY + view.height / 2))
        generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }?.let {
            assertTrue("a list's row (${it.height} px) is taller than the screen", it.height <= view.rootView.height)
        }
        val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, 0L)
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(target)
        val listener = info?.javaClass?.getDeclaredField("mOnClickListener")?.apply { isAccessible = true }?.get(info)
        if (listener is SafeClickListener) SafeClickListener::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(listener, 0L)
        if (target.isEnabled) target.performClick()
    }

    /** Opens the app link [path] on the site's host, as the app's menus, cards and shared links hand it to UserUtils.handleSchemeUrl. */
    fun link(path: String) {
        assertTrue(UserUtils.handleSchemeUrl("https://m.portal.example$path"))
        settle(2000)
    }

    /** What the server answers the logged-in app for a GET of [path] (its "data"), as the app's calls carry the session's token. */
    fun get(path: String): JsonObject = JsonParser.parseString(URL(Urls.BASE_API_HOST + path).openConnection()
            .apply { setRequestProperty("x-token", UserUtils.getUtk()) }.getInputStream().readBytes().toString(Charsets.UTF_8)).asJsonObject["data"].asJsonObject

    /** Whether the server refused a call as of no valid session (PH20404), as the app reports each refusal to its log (/v3/log/create). */
    fun sessionRefused() = get("/v3/log/list").toString().contains("PH20404")

    /** The text of the latest toast: the app's own toasts are a layout holding R.id.toastText, other toasts plain text. */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { it.view?.findViewById<TextView>(R.id.toastText)?.text?.toString() ?: ShadowToast.getTextOfLatestToast() }

    /** The texts shown under [root], in the order of the view tree. */
    fun texts(root: View): List<String> = views(root).filter { it is TextView && it.isShown }
            .map { (it as TextView).text.toString().trim() }.filter { it.isNotEmpty() }

    /** Taps the shown view whose text is [text], as a user's next tap. */
    fun click(root: View, text: String) = tap(views(root).first { it is TextView && it.isShown && it.text.toString().trim() == text })

    fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
