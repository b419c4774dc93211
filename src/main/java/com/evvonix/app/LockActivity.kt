/*
 * Shows a full-screen lock over the keyguard with a photo, a looping video or nothing, and unlocks
 * once the tap count reaches the required count or the stored unlock time passes. The tap count
 * and times are read from Prefs each time rather than kept in fields, so a recreated activity, or
 * one brought back through onNewIntent, shows the same progress. Every unlock path calls
 * LockController.unlock and then finishes. That call also broadcasts ACTION_DISMISS, which
 * finishes any instance that is still open. The main-thread handler carries the ticker and the
 * button-reset runnables, and onDestroy clears it, stops the video and unregisters the receiver.
 */
package com.evvonix.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 全屏锁屏界面：点击计数达到要求次数，或到达自动解锁时间后解锁。
 */
class LockActivity : AppCompatActivity() {

    companion object {
        const val ACTION_DISMISS = "com.evvonix.app.ACTION_DISMISS"
    }

    private var mediaPlayer: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var cheer: CheerSpeaker

    /**
     * Re-posts itself every second until the unlock time has passed. A stored unlock time of 0 or
     * less means no automatic unlock, so in that case it only refreshes the countdown text.
     */
    private val autoUnlockTicker = object : Runnable {
        override fun run() {
            val unlockAt = Prefs.getUnlockAt(this@LockActivity)
            if (unlockAt > 0 && System.currentTimeMillis() >= unlockAt) {
                LockController.unlock(applicationContext)
                finish()
                return
            }
            updateCountdownText()
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Finishes this screen when LockController.unlock broadcasts ACTION_DISMISS, including the
     * unlock this activity started itself.
     */
    private val dismissReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Puts back the normal button background after the short pressed flash set in onTap.
     */
    private val resetBtnBg = Runnable {
        findViewById<Button>(R.id.btnTap).setBackgroundResource(R.drawable.bg_btn_tap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 27 and later the activity methods replace the deprecated window flags for showing
        // over the keyguard and waking the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_lock)
        hideSystemBars()
        cheer = CheerSpeaker(this)

        findViewById<Button>(R.id.btnTap).setOnClickListener { onTap() }

        // On Android 13 and later, RECEIVER_NOT_EXPORTED stops other apps' broadcasts from
        // reaching this receiver; older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dismissReceiver, IntentFilter(ACTION_DISMISS), Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(dismissReceiver, IntentFilter(ACTION_DISMISS))
        }

        renderMedia()
        refreshCounter()
        // Posting the ticker right away fills in the countdown without waiting one second.
        handler.post(autoUnlockTicker)
    }

    private fun renderMedia() {
        val img = findViewById<ImageView>(R.id.lockImage)
        val vid = findViewById<TextureView>(R.id.lockVideo)
        val file = Prefs.mediaFile(this)
        val type = Prefs.getMediaType(this)

        // Any stored media type other than photo or video hides both views.
        when (type) {
            Prefs.MEDIA_PHOTO -> {
                img.visibility = View.VISIBLE; vid.visibility = View.GONE
                img.setImageURI(Uri.fromFile(file))
            }
            Prefs.MEDIA_VIDEO -> {
                img.visibility = View.GONE; vid.visibility = View.VISIBLE
                // If the TextureView has no surface yet, playback waits for
                // onSurfaceTextureAvailable; otherwise it starts on the existing texture.
                // Returning true from onSurfaceTextureDestroyed lets the view release the texture
                // once the player has been stopped.
                if (file != null && !vid.isAvailable && vid.surfaceTexture == null) {
                    vid.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                        override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                            startVideo(Surface(st), file)
                        }
                        override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {}
                        override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean { stopVideo(); return true }
                        override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
                    }
                } else if (file != null) {
                    val st = vid.surfaceTexture
                    if (st != null) startVideo(Surface(st), file)
                }
            }
            else -> {
                img.visibility = View.GONE; vid.visibility = View.GONE
            }
        }
    }

    private fun startVideo(surface: Surface, file: File) {
        // Stopping first means that at most one MediaPlayer exists, even if a new surface arrives
        // while a video is playing.
        stopVideo()
        // A missing or unreadable file leaves the view blank instead of crashing, and the
        // player is released.
        mediaPlayer = MediaPlayer()
        runCatching {
            mediaPlayer?.apply {
                setDataSource(file.absolutePath)
                setSurface(surface)
                isLooping = true
                setOnPreparedListener { mp ->
                    adjustAspectRatio(mp.videoWidth, mp.videoHeight)
                    mp.start()
                }
                // prepareAsync keeps the main thread free, and playback starts only in the
                // prepared callback, after the view has been resized.
                prepareAsync()
            }
        }.onFailure { stopVideo() }
    }

    private fun stopVideo() {
        // stop() throws while the player is still preparing, so reset and release run apart.
        runCatching { mediaPlayer?.stop() }
        runCatching { mediaPlayer?.reset(); mediaPlayer?.release() }
        mediaPlayer = null
    }

    /**
     * Resizes the view to match the video's ratio while covering both of its current dimensions.
     * For a 1920x1080 video in a 1080x2340 view, videoRatio 1.78 is greater than viewRatio 0.46,
     * so the width becomes 2340*1.78 = 4160 and the height stays 2340. Zero sizes, whether before
     * layout or from the video, return early and avoid dividing by zero.
     */
    private fun adjustAspectRatio(videoW: Int, videoH: Int) {
        if (videoW <= 0 || videoH <= 0) return
        val vid = findViewById<TextureView>(R.id.lockVideo)
        val vw = vid.width
        val vh = vid.height
        if (vw <= 0 || vh <= 0) return
        val videoRatio = videoW.toFloat() / videoH
        val viewRatio = vw.toFloat() / vh
        val lp = vid.layoutParams
        if (videoRatio > viewRatio) {
            lp.width = (vh * videoRatio).toInt(); lp.height = vh
        } else {
            lp.width = vw; lp.height = (vw / videoRatio).toInt()
        }
        vid.layoutParams = lp
    }

    private fun onTap() {
        SoundUtils.playClick()
        val btn = findViewById<Button>(R.id.btnTap)
        btn.setBackgroundResource(R.drawable.bg_btn_tap_press)
        // Removing the pending reset first means rapid taps restart the 90 ms flash instead of
        // stacking resets.
        handler.removeCallbacks(resetBtnBg)
        handler.postDelayed(resetBtnBg, 90)

        // The count is written to Prefs and read back, so taps survive recreation. With 20
        // required, the 20th tap makes done 20 and unlocks. A required count of 0 or less unlocks
        // on the first tap.
        Prefs.setTapsDone(this, Prefs.getTapsDone(this) + 1)
        val done = Prefs.getTapsDone(this)
        val required = Prefs.getTapsRequired(this)
        refreshCounter()

        cheer.cheer(done, required)

        if (done >= required) {
            LockController.unlock(applicationContext)
            finish()
        }
    }

    private fun refreshCounter() {
        val done = Prefs.getTapsDone(this)
        val req = Prefs.getTapsRequired(this)
        findViewById<TextView>(R.id.tvCounter).text = getString(R.string.lock_counter, done, req)
        findViewById<ProgressBar>(R.id.progress).apply {
            // Setting max to the required count makes the bar fill in step with the counter text.
            max = req; progress = done
        }
    }

    private fun updateCountdownText() {
        val unlockAt = Prefs.getUnlockAt(this)
        val tv = findViewById<TextView>(R.id.tvAutoUnlock)
        if (unlockAt <= 0) { tv.text = ""; return }
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // For an unlock 125 s away, left is 125, giving m = 2 and s = 5. A time already past is
        // clamped to 0. Minutes are not capped at 60, so two hours shows as 120 minutes.
        val left = ((unlockAt - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        val m = left / 60; val s = left % 60
        val hhmm = sdf.format(Date(unlockAt))
        tv.text = getString(R.string.lock_auto_unlock, hhmm, m, s)
    }

    private fun hideSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val c = WindowInsetsControllerCompat(window, window.decorView)
        c.hide(WindowInsetsCompat.Type.systemBars())
        // The hidden bars come back only briefly after a swipe. onWindowFocusChanged hides them
        // again whenever focus returns.
        c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * The back key is swallowed, so it cannot close the lock.
     */
    @Deprecated("intentional")
    override fun onBackPressed() { /* 禁用返回键 */ }

    /**
     * Leaving by Home while the lock has fired (STATE_LOCKED, set by triggerLock) brings the lock
     * screen straight back.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (Prefs.getState(this) == Prefs.STATE_LOCKED) {
            LockController.launchLockActivity(applicationContext)
        }
    }

    /**
     * A SINGLE_TOP relaunch from launchLockActivity arrives here. The counter is redrawn because
     * triggerLock may have reset the taps to 0.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshCounter()
    }

    /**
     * activityVisible is true only between onStart and onStop, and other code can read it through
     * LockController.
     */
    override fun onStart() { super.onStart(); LockController.activityVisible = true }
    override fun onStop() { super.onStop(); LockController.activityVisible = false }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) hideSystemBars()
    }

    override fun onDestroy() {
        // The ticker is removed before teardown so it cannot unlock or touch views afterwards.
        // unregisterReceiver is wrapped because it throws for a receiver that is not registered.
        handler.removeCallbacksAndMessages(null)
        stopVideo()
        runCatching { unregisterReceiver(dismissReceiver) }
        cheer.release()
        super.onDestroy()
    }
}
