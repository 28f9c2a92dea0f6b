/*
 * Robolectric tests of Set0's voice recording: a click on vxrrgg must start AudioRecorderActivity
 * for a result, and the result handed back decides the recorded-voice box, the "voiceee"
 * preference and the toast. One test drives a real recording and checks the WAV header at
 * Set0.filePath, and others cover cancelling and a denied microphone. openRecorder keeps the Set0
 * and the start intent in fields, so each test can return the result to the same screen.
 */
package us.RensaLor.GirlfriendSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Set0 activity;
    private ShadowActivity.IntentForResult started;

    private Activity openRecorder() {
        // Granting both permissions up front lets the click start the recorder at once instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(Set0.class);
        activity.findViewById(R.id.vxrrgg).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioRecorderActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code the result must come back under.
        assertEquals(888, started.requestCode);
        return Robolectric.buildActivity(AudioRecorderActivity.class, started.intent).setup().get();
    }

    @Test
    public void recordingTicksTheRecordedVoice() throws Exception {
        Activity recorder = openRecorder();
        recorder.findViewById(android.R.id.button1).performClick();
        File wav = new File(Set0.filePath);
        // Polls up to 100 times at 20 ms, about 2 s, until the file holds more than its 44-byte
        // header, so some audio was written.
        for (int i = 0; i < 100 && wav.length() <= 44; i++) {
            Thread.sleep(20);
        }
        recorder.findViewById(android.R.id.button2).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The recorder's result is not delivered to Set0 automatically here, so it is fed back by
        // hand.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);

        assertTrue(((CheckBox) activity.findViewById(R.id.drrrre)).isChecked());
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("voiceee", false));
        assertEquals("Voice recorded!", ShadowToast.getTextOfLatestToast());
        byte[] header = new byte[44];
        try (FileInputStream in = new FileInputStream(wav)) {
            assertEquals(44, in.read(header));
        }
        // WAV header fields are little-endian. Offset 22 holds the channel count, 24 the sample
        // rate and 40 the data size in bytes.
        ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header, 0, 4));
        assertEquals("WAVE", new String(header, 8, 4));
        assertEquals(2, fields.getShort(22));
        assertEquals(48000, fields.getInt(24));
        assertTrue(fields.getInt(40) > 0);
        // The data size must equal the bytes after the header: a 96,044-byte file must declare
        // 96,000.
        assertEquals(wav.length() - 44, fields.getInt(40));
    }

    @Test
    public void cancellingLeavesTheBoxUnticked() {
        Activity recorder = openRecorder();
        recorder.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertFalse(((CheckBox) activity.findViewById(R.id.drrrre)).isChecked());
        assertEquals("No voice recorded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedMicrophoneStartsNoRecorder() {
        Set0 activity = Robolectric.setupActivity(Set0.class);
        activity.findViewById(R.id.vxrrgg).performClick();
        // Without granted permissions the click asks for them instead, microphone first.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        activity.onRequestPermissionsResult(11, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Robolectric records the permission request as a started activity. Once that is consumed,
        // no recorder may have been started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
