/*
 * Robolectric tests of Set1's video call setup: presets, the stored delay, the camera permission
 * gate, the alarm for delayed calls and, through CallVi, the torch and front-camera preview. press
 * drives the common path: fill the form, tap vsrfgvrg, then answer the camera request. open checks
 * the start intent and builds CallVi from it. press reads the flash field, so a test must set it
 * before pressing.
 */
package us.RensaLor.GirlfriendSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class Set1Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Whether press ticks Flash. Only the torch test sets it.
     */
    private boolean flash;

    @Test
    public void opensWithPresets() {
        Set1 activity = Robolectric.setupActivity(Set1.class);

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("My lady", ((EditText) activity.findViewById(R.id.gvbdrrg)).getText().toString());
        Spinner delays = activity.findViewById(R.id.hftfhhtfhy);
        assertEquals(6, delays.getCount());
        assertEquals("No delay", delays.getItemAtPosition(0));
    }

    /**
     * delay is a spinner position and grant decides the camera answer. The name is cleared, and
     * the granted test expects the call to show SEXY GIRL for it.
     */
    private Set1 press(int delay, boolean grant) {
        Set1 activity = Robolectric.setupActivity(Set1.class);
        ((EditText) activity.findViewById(R.id.gvbdrrg)).setText("");
        ((CheckBox) activity.findViewById(R.id.reyty)).setChecked(flash);
        ((Spinner) activity.findViewById(R.id.hftfhhtfhy)).setSelection(delay);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.vsrfgvrg).performClick();

        // Tapping must ask for the camera first. The recorded request intent is consumed here, so
        // later checks see only the call or home intents.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        if (grant) {
            // Granting on the app as well makes later permission checks pass, not only the
            // callback's result array.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return activity;
    }

    private CallVi open(Intent go) {
        assertEquals(CallVi.class.getName(), go.getComponent().getClassName());
        // Each test here saves its first call as number 1.
        assertEquals(1, go.getIntExtra("call", 0));
        return Robolectric.buildActivity(CallVi.class, go).setup().get();
    }

    @Test
    public void chosenDelayIsStoredInSeconds() {
        Set1 activity = Robolectric.setupActivity(Set1.class);
        ((Spinner) activity.findViewById(R.id.hftfhhtfhy)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 must be stored as 60 seconds, under a key of Set1's own.
        assertEquals(60, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getLong("gtrfwwdw", -1));
    }

    @Test
    public void grantedCameraOpensTheVideoCall() {
        press(0, true);
        assertTrue(app.getFileStreamPath("Call 1").exists());
        CallVi screen = open(shadowOf(app).getNextStartedActivity());
        assertEquals("SEXY GIRL", ((TextView) screen.findViewById(R.id.caller_name)).getText().toString());
        // Flash was not ticked, so no torch camera was opened.
        assertNull(screen.torch);
    }

    @Test
    public void deniedCameraSavesAndOpensNothing() {
        press(0, false);
        // A denied camera must leave no saved call and start nothing.
        assertFalse(app.getFileStreamPath("Call 1").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void delayedCallRingsThroughTheAlarm() {
        press(1, true);
        // A delayed call sends the user to the home screen instead of opening CallVi.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // A second call, set while the first waits, gets an alarm of its own.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        press(4, true);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The first alarm read back fires about 10 s after it was set, within 2000 ms, the delay
        // of position 1.
        assertEquals(System.currentTimeMillis() + 10000, alarm.getTriggerAtMs(), 2000);
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Rwew.class.getName(), service.getComponent().getClassName());

        // Running the service as the alarm would must open call 1 and stop the service.
        Rwew rwew = Robolectric.buildService(Rwew.class, service).create().startCommand(0, 1).get();
        open(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(rwew).isStoppedBySelf());
        // The second alarm carries call 2, so the two waiting calls keep distinct numbers.
        assertEquals(2, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("call", 0));
    }

    @Test
    public void flashLightsTheTorchAndAnswerShowsTheFrontCamera() {
        // Camera 0 faces back and 1 faces front, so the preview must open id 1.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        flash = true;
        press(0, true);
        CallVi screen = open(shadowOf(app).getNextStartedActivity());
        Camera torch = screen.torch;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());

        screen.findViewById(R.id.answer).performClick();
        // Answering releases the torch before the front camera opens.
        assertTrue(shadowOf(torch).isReleased());
        Camera camera = screen.camera;
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());

        screen.findViewById(R.id.hang_up).performClick();
        // Hang-up releases the preview camera as well as closing the screen.
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(screen.isFinishing());
    }
}
