package com.evvonix.app

import android.content.Context
import android.content.res.Configuration
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * 用系统 TTS 按应用语言（Prefs 的 lang）播报鼓励语：每过四分之一的要求次数说一句，达成时说成功。
 * TTS 未就绪或出错时保持安静，点击永不抛异常。
 */
class CheerSpeaker(context: Context) : TextToSpeech.OnInitListener {

    private val locale = Locale(Prefs.getLang(context))
    private val res = context.createConfigurationContext(
        Configuration(context.resources.configuration).apply { setLocale(this@CheerSpeaker.locale) }
    ).resources
    private val tts = TextToSpeech(context, this)
    @Volatile private var ready = false

    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS &&
            runCatching { tts.setLanguage(locale) >= TextToSpeech.LANG_AVAILABLE }.getOrDefault(false)
    }

    fun cheer(done: Int, required: Int) {
        val quarter = done * 4 / required
        val text = when {
            done >= required -> R.string.cheer_success
            quarter == (done - 1) * 4 / required -> return
            quarter == 1 -> R.string.cheer_keep
            quarter == 2 -> R.string.cheer_close
            else -> R.string.cheer_almost
        }
        if (ready) runCatching { tts.speak(res.getString(text), TextToSpeech.QUEUE_FLUSH, null, "cheer") }
    }

    fun release() {
        runCatching { tts.stop(); tts.shutdown() }
    }
}
