package com.evvonix.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import com.evvonix.app.databinding.ActivityCaptureBinding
import java.io.File

/**
 * 前置摄像头拍照/录像，保存为锁屏媒体（Prefs.photoFile / Prefs.videoFile）。
 */
class CaptureActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_MODE = "mode"
        const val MODE_PHOTO = "photo"
        const val MODE_VIDEO = "video"
        private const val MAX_SECONDS = 15
    }

    private lateinit var b: ActivityCaptureBinding
    private val handler = Handler(Looper.getMainLooper())
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    /** Stays set from start until its Finalize event, so a click in between only stops it again. */
    private var recording: Recording? = null
    private var secondsLeft = MAX_SECONDS

    /** Counts down once a second and stops the recording by itself at 0. */
    private val countdown = object : Runnable {
        override fun run() {
            secondsLeft--
            b.tvTimer.text = getString(R.string.cap_remaining, secondsLeft)
            if (secondsLeft <= 0) recording?.stop() else handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityCaptureBinding.inflate(layoutInflater)
        setContentView(b.root)
        supportActionBar?.hide()

        // A missing extra means photo mode.
        val video = intent.getStringExtra(EXTRA_MODE) == MODE_VIDEO
        b.btnBack.setOnClickListener { finish() }
        b.btnShutter.setText(if (video) R.string.cap_start_record else R.string.cap_take_photo)
        b.btnShutter.setOnClickListener { if (video) toggleRecording() else takePhoto() }
        b.tvTimer.visibility = if (video) View.VISIBLE else View.GONE
        b.tvTimer.text = getString(R.string.cap_remaining, MAX_SECONDS)

        // The wizard's permission step asks for the camera; this screen only checks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            toast(R.string.toast_no_camera_perm); finish(); return
        }

        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            if (isDestroyed) return@addListener
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(b.previewView.surfaceProvider)
                val ic = if (video) null else ImageCapture.Builder().build()
                val vc = if (video) VideoCapture.withOutput(Recorder.Builder().build()) else null
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, ic ?: vc)
                imageCapture = ic; videoCapture = vc
            } catch (e: Exception) {
                // No usable front camera: nothing to do on this screen.
                toast(R.string.toast_camera_fail); finish()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Writes to a temp file beside the target and renames it over on success, so a failed
     * capture keeps the old photo.
     */
    private fun takePhoto() {
        val ic = imageCapture ?: return // camera still opening
        val target = Prefs.photoFile(this)
        target.parentFile?.mkdirs()
        val tmp = File(target.parentFile, "selfie.tmp.jpg")
        b.btnShutter.isEnabled = false
        ic.takePicture(ImageCapture.OutputFileOptions.Builder(tmp).build(), ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    if (tmp.renameTo(target)) { toast(R.string.toast_photo_saved); finish() }
                    else onError(ImageCaptureException(ImageCapture.ERROR_FILE_IO, "rename failed", null))
                }
                override fun onError(e: ImageCaptureException) {
                    tmp.delete()
                    toast(R.string.toast_photo_fail)
                    b.btnShutter.isEnabled = true
                }
            })
    }

    @SuppressLint("MissingPermission")
    private fun toggleRecording() {
        recording?.let { it.stop(); return }
        val vc = videoCapture ?: return // camera still opening
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            toast(R.string.toast_no_mic_perm); return
        }
        val target = Prefs.videoFile(this)
        target.parentFile?.mkdirs()
        val tmp = File(target.parentFile, "selfie.tmp.mp4")
        recording = vc.output.prepareRecording(this, FileOutputOptions.Builder(tmp).build())
            .withAudioEnabled()
            .start(ContextCompat.getMainExecutor(this)) { event ->
                if (event is VideoRecordEvent.Finalize) onFinalized(event, tmp, target)
            }
        b.btnShutter.setText(R.string.cap_stop_record)
        secondsLeft = MAX_SECONDS
        b.tvTimer.text = getString(R.string.cap_remaining, secondsLeft)
        handler.postDelayed(countdown, 1000)
    }

    private fun onFinalized(event: VideoRecordEvent.Finalize, tmp: File, target: File) {
        recording = null
        handler.removeCallbacks(countdown)
        if (!event.hasError() && tmp.renameTo(target)) {
            toast(R.string.toast_video_saved); finish()
        } else {
            tmp.delete()
            toast(R.string.toast_record_fail)
            b.btnShutter.setText(R.string.cap_start_record)
            b.tvTimer.text = getString(R.string.cap_remaining, MAX_SECONDS)
        }
    }

    private fun toast(resId: Int) = Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        recording?.stop()
        super.onDestroy()
    }
}
