/*
 * Robolectric tests of the voice call path from Set0 through Rmbotg to CallSimulator: an immediate
 * call, a delayed call run through its alarm, answering with the recorded voice, and the optional
 * call-log entry on hang-up. setUp opens Set0 with the number 0123. call taps hgtdf, checks the
 * start intent for call 1 and builds CallSimulator from it.
 */
package us.RensaLor.GirlfriendSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Set0 setUp() {
        Set0 activity = Robolectric.setupActivity(Set0.class);
        ((EditText) activity.findViewById(R.id.hdtgddd)).setText("0123");
        return activity;
    }

    private CallSimulator call(Set0 activity) {
        // With no delay chosen, tapping hgtdf must start CallSimulator at once.
        activity.findViewById(R.id.hgtdf).performClick();
        Intent go = shadowOf(app).getNextStartedActivity();
        assertEquals(CallSimulator.class.getName(), go.getComponent().getClassName());
        assertEquals(1, go.getIntExtra("call", 0));
        return Robolectric.buildActivity(CallSimulator.class, go).setup().get();
    }

    @Test
    public void callNowOpensTheCallScreen() {
        Set0 activity = setUp();
        activity.findViewById(R.id.bb).performClick();
        CallSimulator screen = call(activity);

        assertTrue(app.getFileStreamPath("Call 1").exists());
        // The saved name shows in caller_name and the number in caller_number, which is how
        // CallSimulator reads the fields of Rpwao.
        assertEquals("My lady", ((TextView) screen.findViewById(R.id.caller_name)).getText().toString());
        assertEquals("0123", ((TextView) screen.findViewById(R.id.caller_number)).getText().toString());
        int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // Masking keeps only the two bits, so other window flags do not affect the check.
        assertEquals(flags, screen.getWindow().getAttributes().flags & flags);
    }

    @Test
    public void delayedCallRingsThroughTheAlarm() {
        Set0 activity = setUp();
        ((Spinner) activity.findViewById(R.id.cdcdd)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.hgtdf).performClick();
        // A delayed call sends the user home instead of opening the call.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // A second call, set while the first waits, gets an alarm of its own.
        ((Spinner) activity.findViewById(R.id.cdcdd)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.hgtdf).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The first alarm read back fires about 10 s after it was set, within 2000 ms.
        assertEquals(System.currentTimeMillis() + 10000, alarm.getTriggerAtMs(), 2000);
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Rmbotg.class.getName(), service.getComponent().getClassName());

        // Starting the service as the alarm would must open CallSimulator for call 1 and then stop
        // the service.
        Rmbotg rmbotg = Robolectric.buildService(Rmbotg.class, service).create().startCommand(0, 1).get();
        Intent go = shadowOf(app).getNextStartedActivity();
        assertEquals(CallSimulator.class.getName(), go.getComponent().getClassName());
        assertEquals(1, go.getIntExtra("call", 0));
        assertTrue(shadowOf(rmbotg).isStoppedBySelf());
        // The second call got number 2, so each waiting call reads its own "Call N" file.
        assertEquals(2, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("call", 0));
    }

    @Test
    public void answerPlaysTheRecordedVoiceInALoop() {
        // ShadowMediaPlayer prepares only data sources it has media info for. This registers the
        // voice file as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Set0.filePath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Set0 activity = setUp();
        activity.findViewById(R.id.drrrre).performClick();
        activity.findViewById(R.id.awdawau).performClick();
        CallSimulator screen = call(activity);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration runs while the call rings and must stop once it is answered.
        assertTrue(shadowOf(vibrator).isVibrating());

        screen.findViewById(R.id.answer).performClick();

        assertFalse(shadowOf(vibrator).isVibrating());
        MediaPlayer voice = screen.voice;
        assertEquals(DataSource.toDataSource(Set0.filePath), shadowOf(voice).getDataSource());
        // The two box clicks above must have led to a voice that loops and has started.
        assertTrue(voice.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(voice).getState());
    }

    @Test
    public void hangUpWritesTheCallLogOnlyWhenTicked() {
        // Call-log inserts reach TestProvider. The static list is emptied so that only this test's
        // rows count.
        Robolectric.setupContentProvider(TestProvider.class, CallLog.AUTHORITY);
        TestProvider.inserted.clear();
        CallSimulator screen = call(setUp());
        screen.findViewById(R.id.hang_up).performClick();
        assertTrue(screen.isFinishing());
        // With default settings, hang-up writes no call-log entry.
        assertTrue(TestProvider.inserted.isEmpty());

        Set0 activity = setUp();
        // After jyfyhfy is clicked, hang-up must write exactly one entry.
        activity.findViewById(R.id.jyfyhfy).performClick();
        activity.findViewById(R.id.hgtdf).performClick();
        screen = Robolectric.buildActivity(CallSimulator.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.hang_up).performClick();
        assertEquals(1, TestProvider.inserted.size());
        // The logged number is the one typed in Set0.
        assertEquals("0123", TestProvider.inserted.get(0).getAsString(CallLog.Calls.NUMBER));
    }
}
