/*
 * Shows one photo or video full screen, chosen by the type and uri extras. Any type other than
 * "photo", including a missing one, is played as video. System bars are hidden and the screen is
 * kept on. Photos close on tap or via the close button. Video plays with a MediaController, and
 * the loading spinner is hidden once the video is prepared or fails. Playback is stopped in
 * onDestroy.
 */
package com.evvonix.app

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 媒体预览页：全屏查看照片/视频。
 * 视频用 VideoView + MediaController 播放（可暂停/拖进度）。
 * 点关闭按钮或点图片关闭该页。
 */
class MediaPreviewActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_TYPE = "type"   // "photo" | "video"
        const val EXTRA_URI  = "uri"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_media_preview)
        hideSystemBars()

        val type = intent.getStringExtra(EXTRA_TYPE) ?: "video"
        val uri = Uri.parse(intent.getStringExtra(EXTRA_URI) ?: "")
        val ivFull = findViewById<ImageView>(R.id.ivFull)
        val vvFull = findViewById<VideoView>(R.id.vvFull)
        val progress = findViewById<ProgressBar>(R.id.pbLoading)
        val btnClose = findViewById<ImageButton>(R.id.btnClose)

        // 关闭：按钮 + 点图片
        btnClose.setOnClickListener { finish() }
        ivFull.setOnClickListener { finish() }
        if (type == "photo") {
            // The spinner is hidden at once for photos, because no prepared callback ever clears
            // it on this path.
            vvFull.visibility = View.GONE; progress.visibility = View.GONE
            ivFull.visibility = View.VISIBLE; ivFull.setImageURI(uri)
        } else {
            ivFull.visibility = View.GONE; vvFull.visibility = View.VISIBLE
            // Anchoring to the VideoView places the play, pause and seek controls over the video.
            val ctrl = MediaController(this).apply { setAnchorView(vvFull) }
            vvFull.setMediaController(ctrl)
            vvFull.setVideoURI(uri)
            vvFull.setOnPreparedListener {
                progress.visibility = View.GONE
                // Playback also starts here, once preparation completes.
                vvFull.start()
            }
            // Returning true marks the error as handled, so VideoView shows no dialog of its own;
            // the spinner is hidden so it does not spin forever.
            vvFull.setOnErrorListener { _, _, _ -> progress.visibility = View.GONE; true }
            vvFull.requestFocus(); vvFull.start()
        }
    }

    private fun hideSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val c = WindowInsetsControllerCompat(window, window.decorView)
        c.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe from the screen edge shows the bars briefly, and they hide again afterwards.
        c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onDestroy() {
        // The nullable lookup and safe call mean nothing is stopped if the view is not found.
        findViewById<VideoView?>(R.id.vvFull)?.stopPlayback()
        super.onDestroy()
    }
}
