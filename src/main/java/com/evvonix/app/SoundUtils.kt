package com.evvonix.app

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin
import kotlin.random.Random

/** Pre-generates a short click and plays it via a static AudioTrack. */
object SoundUtils {

    private const val SAMPLE_RATE = 22050     // Hz
    private const val DURATION_MS  = 45       // ms

    private val clickBuffer: ShortArray by lazy { generateClick() }

    private fun generateClick(): ShortArray {
        // 22050 * 45 / 1000 = 992 samples, with the fractional 0.25 truncated.
        val numSamples = SAMPLE_RATE * DURATION_MS / 1000
        val buf = ShortArray(numSamples)

        // Two sine partials, with a noise burst mixed in at the very start
        var phase1 = 0.0
        var phase2 = 0.0

        for (i in 0 until numSamples) {
            // At the last sample (t ≈ 0.045 s) the envelope is exp(-5.4) ≈ 0.0045, so the click
            // ends near silence.
            val t = i.toDouble() / SAMPLE_RATE
            // Simple exponential decay envelope — gives the "click" character
            val envelope = exp(-t * 120.0)

            // Sine partials at ≈ 2400 Hz and ≈ 4200 Hz
            phase1 += 2.0 * PI * 2400.0 / SAMPLE_RATE
            phase2 += 2.0 * PI * 4200.0 / SAMPLE_RATE
            val tone = sin(phase1) * 0.45 + sin(phase2) * 0.30

            // Noise only in the first ~6 ms, where the tone is attenuated
            val noise = (Random.nextDouble() * 2.0 - 1.0) * 0.5
            // 22050 * 6 / 1000 = 132 samples of noise. The peak is 0.4 * 0.75 + 0.5 = 0.8, so the
            // headroom still keeps the sample inside the Short range.
            val mix = if (i < SAMPLE_RATE * 6 / 1000) 0.4 * tone + noise else tone

            // 0.9 headroom to avoid clipping
            buf[i] = (0.9 * (mix * envelope * Short.MAX_VALUE)).toInt()
                .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
                .toShort()
        }
        return buf
    }

    // Single AudioTrack reused for all plays — in static mode we reset
    // the playhead between plays so we don't allocate a new track each tap.
    private val track: AudioTrack by lazy {
        AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
            )
            .setBufferSizeInBytes(clickBuffer.size * 2)   // bytes = samples * 2
            .setTransferMode(AudioTrack.MODE_STATIC)
            .build()
            .also { it.write(clickBuffer, 0, clickBuffer.size) }
    }

    /** Plays one click; safe to call rapidly (stops previous instance first). */
    @Synchronized
    fun playClick() {
        // Errors, including a failed first build of the track, are swallowed so a tap never
        // throws. A lazy that threw is retried on the next call.
        runCatching {
            // The playhead can be moved only on a stopped or paused track, so a click still
            // playing is stopped first.
            if (track.playState == AudioTrack.PLAYSTATE_PLAYING) track.stop()
            track.setPlaybackHeadPosition(0)
            track.play()
        }
    }
}
