package com.evvonix.app

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

/** Single source of truth for lock state. */
object Prefs {
    private const val NAME = "sleep_lock_prefs"
    private fun sp(ctx: Context) =
        ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    // States
    const val STATE_IDLE = 0        // nothing set up, or just finished an unlock
    const val STATE_SCHEDULED = 1   // alarm set, timeline not yet triggered
    const val STATE_LOCKED = 2      // completing the task

    /**
     * Setters use apply(). The value is visible to the next get at once, but it is written to disk
     * asynchronously.
     */
    var Context.state: Int
        get() = sp(this).getInt("state", STATE_IDLE)
        set(v) = sp(this).edit().putInt("state", v).apply()

    var Context.triggerAt: Long
        get() = sp(this).getLong("trigger_at", 0L)
        set(v) = sp(this).edit().putLong("trigger_at", v).apply()

    var Context.unlockAt: Long
        get() = sp(this).getLong("unlock_at", 0L)
        set(v) = sp(this).edit().putLong("unlock_at", v).apply()

    var Context.tapsRequired: Int
        get() = sp(this).getInt("taps_required", 100)
        set(v) = sp(this).edit().putInt("taps_required", v).apply()

    var Context.tapsDone: Int
        get() = sp(this).getInt("taps_done", 0)
        set(v) = sp(this).edit().putInt("taps_done", v).apply()

    const val MEDIA_NONE = "none"
    const val MEDIA_PHOTO = "photo"
    const val MEDIA_VIDEO = "video"

    var Context.mediaType: String
        get() = sp(this).getString("media_type", MEDIA_NONE) ?: MEDIA_NONE
        set(v) = sp(this).edit().putString("media_type", v).apply()

    var Context.alarmFiredAt: Long
        get() = sp(this).getLong("alarm_fired_at", 0L)
        set(v) = sp(this).edit().putLong("alarm_fired_at", v).apply()

    // ─── Language ────────────────────────────────────────────────────────
    const val LANG_ZH = "zh"
    const val LANG_EN = "en"
    var Context.lang: String
        get() = sp(this).getString("lang", LANG_ZH) ?: LANG_ZH
        set(v) = sp(this).edit().putString("lang", v).apply()

    // ─── Auto-setup ──────────────────────────────────────────────────────
    var Context.autoVisited: Boolean
        get() = sp(this).getBoolean("auto_visited", false)
        set(v) = sp(this).edit().putBoolean("auto_visited", v).apply()

    const val UNLOCK_CLOCK = "clock"
    const val UNLOCK_DURATION = "duration"

    var Context.ruleSet: Boolean
        get() = sp(this).getBoolean("rule_set", true)
        set(v) = sp(this).edit().putBoolean("rule_set", v).apply()
    var Context.ruleHour: Int
        get() = sp(this).getInt("rule_hour", 23)
        set(v) = sp(this).edit().putInt("rule_hour", v).apply()
    var Context.ruleMinute: Int
        get() = sp(this).getInt("rule_minute", 30)
        set(v) = sp(this).edit().putInt("rule_minute", v).apply()
    var Context.ruleUnlockMode: String
        get() = sp(this).getString("rule_unlock_mode", UNLOCK_CLOCK) ?: UNLOCK_CLOCK
        set(v) = sp(this).edit().putString("rule_unlock_mode", v).apply()
    var Context.ruleDurationMin: Int
        get() = sp(this).getInt("rule_duration_min", 120)
        set(v) = sp(this).edit().putInt("rule_duration_min", v).apply()
    var Context.ruleUnlockHour: Int
        get() = sp(this).getInt("rule_unlock_hour", 1)
        set(v) = sp(this).edit().putInt("rule_unlock_hour", v).apply()
    var Context.ruleUnlockMin: Int
        get() = sp(this).getInt("rule_unlock_min", 30)
        set(v) = sp(this).edit().putInt("rule_unlock_min", v).apply()

    /** Compute (triggerMs, unlockMs) from the saved rule, for "now". */
    fun Context.computeRuleTimes(now: Long = System.currentTimeMillis()): Pair<Long, Long> {
        // next occurrence of trigger hh:mm (today if still ahead, else tomorrow)
        val cal = Calendar.getInstance().apply {
            // The fields are set in the device's default time zone, so trigger and unlock follow
            // local wall-clock time.
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, ruleHour)
            set(Calendar.MINUTE, ruleMinute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // If today's trigger time is already reached (or exactly now), move to tomorrow, so the
        // trigger is always strictly after now. With now at 23:45 and a rule of 23:30, the trigger
        // is 23:30 the next day.
        if (cal.timeInMillis <= now) cal.add(Calendar.DATE, 1)
        val trigger = cal.timeInMillis
        val unlock = if (ruleUnlockMode == UNLOCK_CLOCK) {
            val o = Calendar.getInstance().apply {
                timeInMillis = trigger
                set(Calendar.HOUR_OF_DAY, ruleUnlockHour)
                set(Calendar.MINUTE, ruleUnlockMin)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // An unlock clock time at or before the trigger rolls to the next day. With the
            // defaults (23:30 trigger, 01:30 unlock) the unlock is 01:30 the next day, two hours
            // later. Equal times give a full 24 hours.
            if (o.timeInMillis <= trigger) o.add(Calendar.DATE, 1)
            o.timeInMillis
        } else trigger + ruleDurationMin * 60_000L
        return trigger to unlock
    }

    fun photoFile(ctx: Context) = File(ctx.filesDir, "media/selfie.jpg")
    fun videoFile(ctx: Context) = File(ctx.filesDir, "media/selfie.mp4")

    /** Copies the bundled default media into place if missing; defaults the media type to video. */
    fun ensureDefaultMedia(ctx: Context) {
        val p = photoFile(ctx)
        // A failed copy is swallowed. mediaFile then returns null for that type because the file
        // does not exist.
        if (!p.exists()) runCatching {
            p.parentFile?.mkdirs()
            ctx.assets.open("default_photo.jpg").use { input -> FileOutputStream(p).use { output -> input.copyTo(output) } }
        }
        val v = videoFile(ctx)
        if (!v.exists()) runCatching {
            v.parentFile?.mkdirs()
            ctx.assets.open("default_sleepy.mp4").use { input -> FileOutputStream(v).use { output -> input.copyTo(output) } }
        }
        // This only fills in an unset choice. An existing photo or video choice is kept.
        if (ctx.mediaType == MEDIA_NONE) ctx.mediaType = MEDIA_VIDEO
    }

    /** The file to show during lock, per current choice. (selfie.mp4 / selfie.jpg) */
    fun mediaFile(ctx: Context): File? = when (ctx.mediaType) {
        MEDIA_PHOTO -> photoFile(ctx)
        MEDIA_VIDEO -> videoFile(ctx)
        else -> null
    }?.takeIf { it.exists() }

    /**
     * Clears only the lock progress. Rule, media, language and setup flags are kept.
     */
    fun reset(ctx: Context) {
        ctx.state = STATE_IDLE
        ctx.triggerAt = 0L
        ctx.unlockAt = 0L
        ctx.tapsDone = 0
    }
}
