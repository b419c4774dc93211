package com.evvonix.app

import android.Manifest
import android.app.Activity
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CaptureActivityTest {
    private val app get() = TestApp.app
    private fun str(id: Int, vararg a: Any) = app.getString(id, *a)
    private fun Activity.shutter() = requireViewById<Button>(R.id.btnShutter)
    private fun Activity.timer() = requireViewById<TextView>(R.id.tvTimer)

    /** Idles the main looper until [done], giving CameraX's own threads real time. */
    private fun waitFor(done: () -> Boolean) {
        repeat(250) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** Opens the wizard and presses its photo or video button, as the user does. */
    private fun openFromWizard(btn: Int): Activity {
        val w = TestApp.launch(SettingsWizardActivity::class.java).get()
        w.requireViewById<Button>(btn).performClick()
        return TestApp.follow(w, CaptureActivity::class.java).get()
    }

    /** A front camera in the camera manager, plus the video/audio encoders VideoCapture looks for. */
    private fun addFrontCamera() {
        val map = StreamConfigurationMapBuilder.newBuilder().apply {
            for (f in intArrayOf(0x22, 0x23, 0x21)) for (s in listOf(Size(1920, 1080), Size(640, 480), Size(320, 240))) addOutputSize(f, s)
        }.build()
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(chars).apply {
            set(CC.LENS_FACING, CC.LENS_FACING_FRONT)
            set(CC.INFO_SUPPORTED_HARDWARE_LEVEL, CC.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CC.SENSOR_ORIENTATION, 270)
            set(CC.SENSOR_INFO_TIMESTAMP_SOURCE, CC.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME)
            set(CC.SCALER_STREAM_CONFIGURATION_MAP, map)
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", chars)
        fun encoder(name: String, f: MediaFormat, colors: IntArray) = ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).setIsEncoder(true).setColorFormats(colors)
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = 1; level = 0x10000 })).build()).build())
        encoder("avc.enc", MediaFormat.createVideoFormat("video/avc", 1920, 1080), intArrayOf(0x7F000789))
        encoder("aac.enc", MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2), intArrayOf())
    }

    private fun cameraOpen(): Boolean {
        val f = ProcessCameraProvider.getInstance(app)
        return f.isDone && f.get().availableCameraInfos.firstOrNull()?.cameraState?.value?.type == CameraState.Type.OPEN
    }

    /** With camera permission and a front camera, opens the screen and waits until the camera is open. */
    private fun openWithFrontCamera(btn: Int): Activity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        addFrontCamera()
        val a = openFromWizard(btn)
        waitFor { cameraOpen() }
        assertTrue(cameraOpen())
        return a
    }

    @Before fun setUp() = TestApp.onboarded()
    @After fun tearDown() { ProcessCameraProvider.shutdown().get() }

    @Test fun photoModeFromWizard() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = openFromWizard(R.id.btnPhoto)
        assertEquals(str(R.string.cap_take_photo), a.shutter().text)
        assertEquals(View.GONE, a.timer().visibility)
    }

    @Test fun videoModeFromWizard() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = openFromWizard(R.id.btnVideo)
        assertEquals(str(R.string.cap_start_record), a.shutter().text)
        assertEquals(View.VISIBLE, a.timer().visibility)
    }

    @Test fun noCameraPermissionToastsAndFinishes() {
        val a = openFromWizard(R.id.btnPhoto)
        assertEquals(str(R.string.toast_no_camera_perm), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test fun noFrontCameraToastsCameraFail() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = openFromWizard(R.id.btnPhoto)
        waitFor { a.isFinishing }
        assertEquals(str(R.string.toast_camera_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    /** Camera opens and ImageCapture is bound; Robolectric's PreviewView gives no surface, so the picture stays pending. */
    @Test fun photoShutterWithFrontCamera() {
        val a = openWithFrontCamera(R.id.btnPhoto)
        a.shutter().performClick()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(a.shutter().isEnabled) // capture in flight
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }

    /**
     * Recording starts and counts down; a second press stops it. Robolectric's encoder has no
     * persistent input surface, so no frames arrive and Finalize reports an error.
     */
    @Test fun videoShutterWithFrontCamera() {
        val a = openWithFrontCamera(R.id.btnVideo)
        a.shutter().performClick()
        assertEquals(str(R.string.toast_no_mic_perm), ShadowToast.getTextOfLatestToast())
        assertEquals(str(R.string.cap_start_record), a.shutter().text)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        a.shutter().performClick()
        assertEquals(str(R.string.cap_stop_record), a.shutter().text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(str(R.string.cap_remaining, 14), a.timer().text)
        a.shutter().performClick()
        waitFor { a.shutter().text == str(R.string.cap_start_record) }
        assertEquals(str(R.string.toast_record_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(str(R.string.cap_start_record), a.shutter().text)
        assertFalse(app.filesDir.resolve("media/selfie.tmp.mp4").exists())
        assertFalse(a.isFinishing)
    }
}
