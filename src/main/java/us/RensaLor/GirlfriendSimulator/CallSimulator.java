/*
 * Shows a fake incoming voice call read from a serialized Rpwao in private storage, rings and
 * vibrates as that record asks, and on answer may play the recorded voice at Set0.filePath.
 * Ringing state (ring, vibrator) is torn down by stopRinging on answer, and stopAll also releases
 * the voice player. onDestroy runs stopAll too, so the players are released whichever way the
 * screen closes. On hang-up it can write an incoming entry to the system call log from the start
 * and answer times kept in fields.
 */
package us.RensaLor.GirlfriendSimulator;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The incoming voice call screen. It plays the call saved by Set0 in the file "Call N", where N
 * comes in the "call" extra.
 */
public class CallSimulator extends Activity {

    /**
     * The call record read in onCreate. Later code uses it without a null check, because a failed
     * read finishes and returns before any listener is set.
     */
    private Rpwao call;
    private MediaPlayer ring;
    private Vibrator vibrator;
    // The recorded voice that plays once the call is answered.
    MediaPlayer voice;
    /**
     * Wall-clock time the call was loaded, logged as the call's date.
     */
    private long start;
    /**
     * Time the call was answered, or 0 while it has only rung. Hang-up reads 0 as an unanswered
     * call.
     */
    private long answered = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing or unreadable file, or a record of another class, falls into the catch and
            // closes the screen. The call number defaults to 0 when the extra is absent.
            FileInputStream fis = openFileInput("Call " + getIntent().getIntExtra("call", 0));
            ObjectInputStream ois = new ObjectInputStream(fis);
            call = (Rpwao) ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
            finish();
            return;
        }
        start = System.currentTimeMillis();

        // These flags let the call show over the lock screen and switch the display on.
        if (call.light) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        setContentView(R.layout.call_voice);

        ((TextView) findViewById(R.id.caller_name)).setText(call.number);
        ((TextView) findViewById(R.id.caller_number)).setText(call.name);
        // An empty photo string means no photo, and the image view is left untouched.
        if (!call.photo.equals("")) {
            ((ImageView) findViewById(R.id.caller_photo)).setImageURI(Uri.parse(call.photo));
        }

        if (call.soun) {
            ring = ring(this);
        }

        if (call.vibr) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern is no wait, 1000 ms on and 1000 ms off. Repeat index 0 loops it until
            // cancel.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }

        final View answer = findViewById(R.id.answer);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer.setVisibility(View.GONE);
                // Ringing stops before the voice starts, so the two never play together.
                stopRinging();
                answered = System.currentTimeMillis();

                // Set0 keeps "voiceee" and "loop" in the preferences named after the package.
                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // Without a recorded voice, answering only silences the call. A failed prepare
                // leaves voice set but unplayed, and stopAll still releases it.
                if (prefs.getBoolean("voiceee", false)) {
                    voice = new MediaPlayer();
                    try {
                        voice.setDataSource(Set0.filePath);
                        voice.setLooping(prefs.getBoolean("loop", false));
                        voice.prepare();
                        voice.start();
                    } catch (Exception e) {
                    }
                }
            }
        });

        findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAll();
                if (call.logg) {
                    ContentValues values = new ContentValues();
                    values.put(CallLog.Calls.NUMBER, call.name);
                    values.put(CallLog.Calls.CACHED_NAME, call.number);
                    values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
                    values.put(CallLog.Calls.DATE, start);
                    // Duration is in whole seconds from answer to hang-up: answering 7,400 ms
                    // before hang-up gives 7. An unanswered call logs 0.
                    values.put(CallLog.Calls.DURATION, answered == 0 ? 0 : (System.currentTimeMillis() - answered) / 1000);
                    try {
                        // Any insert failure is swallowed, so hang-up still reaches finish.
                        getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
                    } catch (Exception e) {
                    }
                }
                finish();
            }
        });
    }

    /** Plays the phone's ringtone over and over; CallVi rings with it too. */
    static MediaPlayer ring(Context context) {
        MediaPlayer ring = new MediaPlayer();
        try {
            ring.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            ring.setAudioStreamType(AudioManager.STREAM_RING);
            ring.setLooping(true);
            ring.prepare();
            ring.start();
        } catch (Exception e) {
        }
        return ring;
    }

    /**
     * Each field is nulled after release, so a later call, as from onDestroy after answering, does
     * nothing.
     */
    private void stopRinging() {
        if (ring != null) {
            ring.release();
            ring = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void stopAll() {
        stopRinging();
        if (voice != null) {
            voice.release();
            voice = null;
        }
    }

    /**
     * Covers leaving the screen without hanging up, such as a back press.
     */
    @Override
    protected void onDestroy() {
        stopAll();
        super.onDestroy();
    }
}
