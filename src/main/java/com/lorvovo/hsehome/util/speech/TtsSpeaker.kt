package com.lorvovo.hsehome.util.speech

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Speaks a short text aloud through the system text-to-speech engine (one engine for the app).
 * Text asked for before the engine is ready is spoken once it is.
 */
class TtsSpeaker private constructor(context: Context) : TextToSpeech.OnInitListener {

    private val tts = TextToSpeech(context.applicationContext, this)
    private var ready = false
    private var pending: String? = null

    companion object {
        @Volatile
        private var instance: TtsSpeaker? = null

        @JvmStatic
        fun getInstance(context: Context): TtsSpeaker =
            instance ?: synchronized(this) { instance ?: TtsSpeaker(context).also { instance = it } }
    }

    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        if (ready) {
            tts.language = Locale.CHINA
            pending?.let { speak(it) }
            pending = null
        }
    }

    fun speak(text: String) {
        if (!ready) {
            pending = text
            return
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts_speaker")
    }

    fun stop() {
        pending = null
        if (ready) tts.stop()
    }
}
