/*
 * Keeps the lock's settings and progress in one private SharedPreferences store. Each getter falls
 * back to a default when its key is absent. A state value moves through idle, scheduled and
 * locked, alongside trigger and unlock timestamps and a tap counter; reset returns these to idle
 * and zero. The saved rule fields feed computeRuleTimes, which turns them into the next trigger
 * and unlock instants. Media helpers copy bundled assets into app storage and pick the file that
 * matches the chosen media type.
 */
package com.evvonix.app

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

/** Single source of truth for lock state. */
object Prefs {
    /**
     * Every key below lives in this file, so renaming it would make all previously saved values
     * unreachable.
     */
    private const val NAME = "sleep_lock_prefs"
    private fun sp(ctx: Context) =
        ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    // States
    const val STATE_IDLE = 0        // nothing set up, or just finished an unlock
    const val STATE_SCHEDULED = 1   // alarm set, timeline not yet triggered
    const val STATE_LOCKED = 2      // completing the task

    fun getState(ctx: Context): Int = sp(ctx).getInt("state", STATE_IDLE)
    /**
     * apply() updates the in-memory copy at once and writes to disk asynchronously, so a read in
     * the same process right after a set already sees the new value.
     */
    fun setState(ctx: Context, v: Int) = sp(ctx).edit().putInt("state", v).apply()

    /**
     * 0L means no trigger is set, and reset writes exactly this value.
     */
    fun getTriggerAt(ctx: Context): Long = sp(ctx).getLong("trigger_at", 0L)
    fun setTriggerAt(ctx: Context, v: Long) = sp(ctx).edit().putLong("trigger_at", v).apply()

    fun getUnlockAt(ctx: Context): Long = sp(ctx).getLong("unlock_at", 0L)
    fun setUnlockAt(ctx: Context, v: Long) = sp(ctx).edit().putLong("unlock_at", v).apply()

    /**
     * A lock that never stored its own count asks for 100 taps.
     */
    fun getTapsRequired(ctx: Context): Int = sp(ctx).getInt("taps_required", 100)
    fun setTapsRequired(ctx: Context, v: Int) = sp(ctx).edit().putInt("taps_required", v).apply()

    fun getTapsDone(ctx: Context): Int = sp(ctx).getInt("taps_done", 0)
    fun setTapsDone(ctx: Context, v: Int) = sp(ctx).edit().putInt("taps_done", v).apply()

    const val MEDIA_NONE = "none"
    const val MEDIA_PHOTO = "photo"
    const val MEDIA_VIDEO = "video"

    fun getMediaType(ctx: Context): String = sp(ctx).getString("media_type", MEDIA_NONE) ?: MEDIA_NONE
    fun setMediaType(ctx: Context, v: String) = sp(ctx).edit().putString("media_type", v).apply()

    fun getAlarmFiredAt(ctx: Context): Long = sp(ctx).getLong("alarm_fired_at", 0L)
    fun setAlarmFiredAt(ctx: Context, v: Long) = sp(ctx).edit().putLong("alarm_fired_at", v).apply()

    // ─── Language ────────────────────────────────────────────────────────
    const val LANG_ZH = "zh"
    const val LANG_EN = "en"
    fun getLang(ctx: Context): String = sp(ctx).getString("lang", LANG_ZH) ?: LANG_ZH
    fun setLang(ctx: Context, v: String) = sp(ctx).edit().putString("lang", v).apply()

    // ─── Auto-setup ──────────────────────────────────────────────────────
    fun getAutoVisited(ctx: Context): Boolean = sp(ctx).getBoolean("auto_visited", false)
    fun setAutoVisited(ctx: Context, v: Boolean) = sp(ctx).edit().putBoolean("auto_visited", v).apply()

    const val UNLOCK_CLOCK = "clock"
    const val UNLOCK_DURATION = "duration"

    /**
     * The rule is enabled by default, with a 23:30 trigger and either a 01:30 unlock in clock mode
     * or 120 minutes in duration mode.
     */
    fun getRuleSet(ctx: Context): Boolean = sp(ctx).getBoolean("rule_set", true)
    fun setRuleSet(ctx: Context, v: Boolean) = sp(ctx).edit().putBoolean("rule_set", v).apply()
    fun getRuleHour(ctx: Context): Int = sp(ctx).getInt("rule_hour", 23)
    fun setRuleHour(ctx: Context, v: Int) = sp(ctx).edit().putInt("rule_hour", v).apply()
    fun getRuleMinute(ctx: Context): Int = sp(ctx).getInt("rule_minute", 30)
    fun setRuleMinute(ctx: Context, v: Int) = sp(ctx).edit().putInt("rule_minute", v).apply()
    fun getRuleUnlockMode(ctx: Context): String = sp(ctx).getString("rule_unlock_mode", UNLOCK_CLOCK) ?: UNLOCK_CLOCK
    fun setRuleUnlockMode(ctx: Context, v: String) = sp(ctx).edit().putString("rule_unlock_mode", v).apply()
    fun getRuleDurationMin(ctx: Context): Int = sp(ctx).getInt("rule_duration_min", 120)
    fun setRuleDurationMin(ctx: Context, v: Int) = sp(ctx).edit().putInt("rule_duration_min", v).apply()
    fun getRuleUnlockHour(ctx: Context): Int = sp(ctx).getInt("rule_unlock_hour", 1)
    fun setRuleUnlockHour(ctx: Context, v: Int) = sp(ctx).edit().putInt("rule_unlock_hour", v).apply()
    fun getRuleUnlockMin(ctx: Context): Int = sp(ctx).getInt("rule_unlock_min", 30)
    fun setRuleUnlockMin(ctx: Context, v: Int) = sp(ctx).edit().putInt("rule_unlock_min", v).apply()

    /** Compute (triggerMs, unlockMs) from the saved rule, for "now". */
    fun computeRuleTimes(ctx: Context, now: Long = System.currentTimeMillis()): Pair<Long, Long> {
        // next occurrence of trigger hh:mm (today if still ahead, else tomorrow)
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, getRuleHour(ctx))
            set(Calendar.MINUTE, getRuleMinute(ctx))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Equal times count as past, so the trigger is always strictly after now; with now at
        // 23:45 and a 23:30 rule, the trigger moves to 23:30 tomorrow.
        if (cal.timeInMillis <= now) cal.add(Calendar.DATE, 1)
        val trigger = cal.timeInMillis
        // Any mode string other than clock takes the duration branch; for example, 120 minutes
        // gives trigger + 7,200,000 ms.
        val unlock = if (getRuleUnlockMode(ctx) == UNLOCK_CLOCK) {
            val unlockCal = Calendar.getInstance().apply {
                timeInMillis = trigger
                set(Calendar.HOUR_OF_DAY, getRuleUnlockHour(ctx))
                set(Calendar.MINUTE, getRuleUnlockMin(ctx))
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // The unlock time is first placed on the trigger's date, so a 01:30 unlock after a
            // 23:30 trigger rolls to the next day; an unlock equal to the trigger lands a full day
            // later.
            if (unlockCal.timeInMillis <= trigger) unlockCal.add(Calendar.DATE, 1)
            unlockCal.timeInMillis
        } else trigger + getRuleDurationMin(ctx) * 60_000L
        return trigger to unlock
    }

    fun photoFile(ctx: Context) = File(ctx.filesDir, "media/selfie.jpg")
    fun videoFile(ctx: Context) = File(ctx.filesDir, "media/selfie.mp4")

    /** Copies the bundled default media into place if missing; defaults the media type to video. */
    fun ensureDefaultMedia(ctx: Context) {
        val p = photoFile(ctx)
        // If the asset can't be opened, runCatching swallows the error and no file is written, so
        // mediaFile later returns null for that type.
        if (!p.exists()) runCatching {
            p.parentFile?.mkdirs()
            ctx.assets.open("default_photo.jpg").use { input -> FileOutputStream(p).use { output -> input.copyTo(output) } }
        }
        val v = videoFile(ctx)
        if (!v.exists()) runCatching {
            v.parentFile?.mkdirs()
            ctx.assets.open("default_sleepy.mp4").use { input -> FileOutputStream(v).use { output -> input.copyTo(output) } }
        }
        // Only an unset choice is changed, so an explicit photo selection survives repeated calls.
        if (getMediaType(ctx) == MEDIA_NONE) setMediaType(ctx, MEDIA_VIDEO)
    }

    /** The file to show during lock, per current choice. (selfie.mp4 / selfie.jpg) */
    fun mediaFile(ctx: Context): File? = when (getMediaType(ctx)) {
        // The result is null for an unrecognised type or when the chosen file is absent from
        // storage.
        MEDIA_PHOTO -> photoFile(ctx)
        MEDIA_VIDEO -> videoFile(ctx)
        else -> null
    }?.takeIf { it.exists() }

    /**
     * Only progress is cleared; the rule, taps required, media choice and language keep their
     * saved values.
     */
    fun reset(ctx: Context) {
        setState(ctx, STATE_IDLE)
        setTriggerAt(ctx, 0L)
        setUnlockAt(ctx, 0L)
        setTapsDone(ctx, 0)
    }
}
