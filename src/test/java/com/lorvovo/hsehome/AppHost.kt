package com.lorvovo.hsehome

import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvovo.hsehome.http.Urls
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Duration

/** What the start and the job tests share: the app pointed at stubs/server, the main looper run, the screen read and tapped. */
object AppHost {

    /**
     * Points every host of the app at [server]. Also drops what the application posted to the main looper while it was
     * created: CrashHandler posts a runnable that re-enters Looper.loop() for ever, which only a device's looper survives.
     */
    fun pointAt(server: StubServer) {
        Urls.BASE_API_HOST = server.baseUrl
        Urls.BASE_API_STATISTIC_HOST = server.baseUrl
        Urls.BASE_WEB_HOST = server.baseUrl
        Urls.BASE_WEB_CLASS_HOST = server.baseUrl
        val queue = Looper.getMainLooper().queue
        val messages = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        var head: Message? = null
        var tail: Message? = null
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
    }

    /** Runs the main looper for [millis] of its clock, letting the server's answers arrive in between. */
    fun settle(millis: Long = 1000) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            left -= 100
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts shown under [root], in the order of the view tree. */
    fun texts(root: View): List<String> = views(root).filter { it is TextView && it.isShown }
            .map { (it as TextView).text.toString().trim() }.filter { it.isNotEmpty() }

    /** Taps the shown view whose text is [text]. */
    fun click(root: View, text: String) {
        views(root).first { it is TextView && it.isShown && it.text.toString().trim() == text }.performClick()
    }

    fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
