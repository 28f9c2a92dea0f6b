/*
 * Collects settings for a simulated incoming call (number, name, optional photo from the gallery
 * or a picked contact, optional recorded voice clip, delay), then starts the call screen at once
 * or schedules it with AlarmManager. When the next button is pressed, the screen values go into
 * SharedPreferences, a Rpwao built from those stored values is serialized to a private file "Call
 * N", and N is passed on as the "call" extra. Picker, permission and recorder results return
 * through onRequestPermissionsResult and onActivityResult, routed by request code. Most actions
 * and failure paths call ads(), whose store-listing branch depends on a flag set by the background
 * LongOperation.
 */
package us.RensaLor.GirlfriendSimulator;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.flurry.android.FlurryAgent;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Set0 extends Activity {

    /**
     * Fixed output path for the recorder, resolved once when the class loads and placed on the
     * external storage root. Because of that location, WRITE_EXTERNAL_STORAGE is requested
     * together with RECORD_AUDIO before recording.
     */
    public static final String filePath = Environment.getExternalStorageDirectory() + "/recorded_audio.wav";
    private CheckBox log;
    /**
     * Set by the contact or gallery result in onActivityResult. It stays null until one of them
     * succeeds, and while it is null the next button stores an empty photo string.
     */
    private Uri imageUri = null;
    private ImageView phonebook;
    private EditText name;
    private TextView next;
    private CheckBox screen;
    private EditText number;
    private ImageView photo;
    CheckBox loop;
    CheckBox recorded;
    private Spinner time;
    /**
     * Spinner labels. Their positions 0 to 5 map to delays of 0, 10, 30, 60, 300 and 600 seconds
     * in the selection listener.
     */
    private ArrayList<String> times = new ArrayList<String>();
    private SharedPreferences prefs;
    /**
     * Becomes true only when LongOperation gets HTTP 200 for the store page. Until then ads()
     * never opens the store listing.
     */
    boolean isOnlinePackage = false;
    /**
     * Both fields hold this activity, so anonymous listeners can pass it without writing
     * Set0.this.
     */
    Activity activity = Set0.this;
    Context context = Set0.this;

    /**
     * Asks PackageManager for the package's info. The NameNotFoundException thrown for an absent
     * package is the only way this returns false.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Looks only at the active network. A null NetworkInfo (no active network), or one that is
     * neither connected nor connecting, counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Shows at most one ad or store redirect, and only once the current time in milliseconds
     * exceeds the fixed threshold; before that it does nothing. A ready Unity "video" placement
     * comes first. Otherwise a coin flip chooses between a StartApp interstitial and the market
     * listing, with Unity or StartApp as the fallback.
     */
    private void ads() {

        if ((System.currentTimeMillis()) > 1588316400000l) {


        // A ready placement whose type is not SHOW_AD shows nothing here and does not fall back to
        // StartApp.
        if (UnityMonetization.isReady("video")) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent)placementContent).show(this, null);
            }
        } else {

            Random random = new Random();

            if (random.nextBoolean()) {
                StartAppAd.showAd(activity);
            } else {
                // The store branch needs both the successful online probe and the target package
                // being absent from the device.
                if (isOnlinePackage && !isPackageExisted("us.VirtualAssistant.VirtualGirl2")){
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id="+"us.VirtualAssistant.VirtualGirl2"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        if (UnityMonetization.isReady("video")) {
                            PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                                ((ShowAdPlacementContent)placementContent).show(this, null);
                            }
                        } else {
                            StartAppAd.showAd(activity);
                        }
                    }
                } else {
                    if (UnityMonetization.isReady("video")) {
                        PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                        if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                            ((ShowAdPlacementContent)placementContent).show(this, null);
                        }
                    } else {
                        StartAppAd.showAd(activity);
                    }
                }
            }
        }


        }

    }


    /**
     * Before the time threshold passes, pressing back does nothing. After it, a ready SHOW_AD
     * Unity placement delays closing until the ad finishes, and a ready placement of another type
     * closes at once. With no ready Unity placement, StartApp handles the back press first and
     * then the activity closes.
     */
    @Override
    public void onBackPressed() {

        if ((System.currentTimeMillis()) > 1588316400000l) {


            if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ((ShowAdPlacementContent) placementContent).show(this, new IShowAdListener() {
                        @Override
                        public void onAdStarted(String placementId) {
                        }

                        @Override
                        public void onAdFinished(String placementId, UnityAds.FinishState state) {
                            // On the Unity ad path, the activity closes only when the ad reports
                            // finished, whatever the finish state.
                            finish();
                        }
                    });
                } else {
                    super.onBackPressed();
                }
            } else {
                StartAppAd.onBackPressed(this);
                super.onBackPressed();
            }


        }

    }

    /**
     * Probes the store details page for the fixed package with a GET and hands the status code to
     * the main thread. Any exception, including a 15 s connect timeout or a 10 s read timeout,
     * yields 0, which leaves isOnlinePackage false.
     */
    private class LongOperation extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {

            try {

                URL url = new URL("https://play.google.com/store/apps/details?id="+"us.VirtualAssistant.VirtualGirl2");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                int response = conn.getResponseCode();
                // Only the status code is needed, so the body is never read before disconnecting.
                conn.disconnect();

                return response;

            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread, the same thread on which ads() reads the flag. Any status
            // other than 200, such as a redirect or a 404, leaves the flag unchanged.
            if (result == HttpURLConnection.HTTP_OK){
                isOnlinePackage = true;
            }
        }
    }


    /**
     * Opens the contacts picker, whose result returns to onActivityResult under request code 9. If
     * no picker activity exists, the launch throws and ads() runs instead.
     */
    private void phonebooking() {

        try {
            Intent phoneintent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(phoneintent, 9);
        } catch (Exception e) {

            ads();

        }

    }



    /**
     * Returns false on the first permission that is not granted. Below Android M, or when context
     * or the array is null, it returns true without checking, and an empty array also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request codes 11, 1 and 2 come from the record, contacts and photo buttons.
        // hasPermissions re-checks the actual grants instead of reading grantResults, and any
        // denial or unknown code falls through to ads().
        if (requestCode == 11 && hasPermissions(context, permissions)) {
            startRecording();
        } else if (requestCode == 1 && hasPermissions(context, permissions)) {
            phonebooking();
        } else if (requestCode == 2 && hasPermissions(context, permissions)) {
            photoing();
        } else {
            ads();
        }
    }

    /**
     * Opens a picker for any image type, and the chosen item comes back to onActivityResult under
     * request code 8.
     */
    private void photoing() {

        try {
            Intent photointent = new Intent(Intent.ACTION_PICK);
            photointent.setType("image/*");
            startActivityForResult(photointent, 8);
        } catch (Exception e) {

            ads();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView to take effect, and FLAG_FULLSCREEN
        // is applied on both sides of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // All three SDKs are initialized before the layout is set, so the ads() call at the end of
        // this method can already query Unity and StartApp. If the Unity placement is not ready
        // yet, that call takes the StartApp path.
        UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);


        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).build(this,"YOUR_FLURRY_API_KEY");


        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        setContentView(R.layout.optionings);

        // Offline case: a non-cancelable dialog appears whose only button finishes the activity.
        // The rest of onCreate still runs, so the form is built behind the dialog, but
        // LongOperation is never started.
        if (!isOnline()) {

            new AlertDialog.Builder(context)
                    .setTitle("No Internet")
                    .setMessage("Please TURN ON THE INTERNET to use this app")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            new LongOperation().execute();
        }


        // Called on every launch, but it shows nothing until the time threshold checked in ads()
        // has passed.
        ads();

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Clears any photo left from an earlier run, so a new call has no picture unless one is
        // picked.
        prefs.edit().putString("photo", "").commit();

        screen = (CheckBox) findViewById(R.id.bb);

        number = (EditText) findViewById(R.id.hdtgddd);
        name = (EditText) findViewById(R.id.easasaeae);
        phonebook = (ImageView) findViewById(R.id.grrsgsr);
        photo = (ImageView) findViewById(R.id.dwddwd);
        next = (TextView) findViewById(R.id.hgtdf);

        name.setText("My lady");


        phonebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runtime permissions are requested only above Lollipop MR1, where
                // requestPermissions exists. A denied or pending request leads to
                // onRequestPermissionsResult with code 1.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] permis = {Manifest.permission.READ_CONTACTS};

                    if (!hasPermissions(context, permis)) {

                        requestPermissions(permis, 1);

                    } else {
                        phonebooking();
                    }
                } else {
                    phonebooking();
                }

            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the contacts button, using storage read permission and request
                // code 2.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] permis = {Manifest.permission.READ_EXTERNAL_STORAGE};

                    if (!hasPermissions(context, permis)) {

                        requestPermissions(permis, 2);

                    } else {
                        photoing();
                    }
                } else {
                    photoing();
                }


            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = prefs.edit();
                // The stored keys run the other way: "name" holds the number, as Rpwao and
                // CallSimulator read it.
                editor.putString("name", number.getText().toString());
                editor.putString("number", name.getText().toString());
                // A picked photo is stored if there is one; otherwise photo is reset to empty.
                // This inner commit also saves the name and number already put on the same editor.
                if (imageUri != null) {
                    editor.putString("photo", imageUri.toString()).commit();
                } else {
                    editor.putString("photo", "").commit();
                }
                // Vibration and sound are always stored as on; only the log and screen checkboxes
                // are user choices.
                editor.putBoolean("vibr", true);

                editor.putBoolean("soun", true);
                editor.putBoolean("logg", log.isChecked());
                editor.putBoolean("light", screen.isChecked());

                editor.commit();


                // The call is rebuilt from the just-committed preferences rather than from the
                // views, so the defaults here apply only if a key is absent. "time" carries the
                // spinner's delay in seconds.
                Rpwao call = new Rpwao(prefs.getString("name", "Private number"), prefs.getString("number", ""), prefs.getString("photo", ""), prefs.getBoolean("soun", true), prefs.getBoolean("vibr", true), prefs.getBoolean("logg", true), prefs.getLong("time", 0), prefs.getBoolean("light", true));


                // Running counter: the first call ever saved becomes file "Call 1", the next "Call
                // 2", and so on. The counter persists across launches and is committed before the
                // file is written.
                int last = prefs.getInt("lastf", 0) + 1;
                prefs.edit().putInt("lastf", last).commit();

                // A failed write is ignored, and the call is still started or scheduled with this
                // number.
                try {
                    FileOutputStream fos = context.openFileOutput("Call " + last, MODE_PRIVATE);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(call);
                    oos.close();
                    fos.close();
                } catch (Exception e) {

                }

                long time = prefs.getLong("time", 0);

                // A delay of 0 (the "Call now" entry) opens CallSimulator immediately with the
                // call number.
                if (time == 0) {
                    Intent go = new Intent(getApplicationContext(), CallSimulator.class);
                    go.putExtra("call", last);
                    startActivity(go);
                } else {

                    // Spinner delays of 10 to 600 seconds land here. For example, 30 sets an alarm
                    // at the current time plus 30 seconds, and the alarm starts Rmbotg with the
                    // call number.
                    if (time < 601) {

                        Intent intent = new Intent(getApplicationContext(), Rmbotg.class);

                        intent.putExtra("call", last);
                        // Using the call number as the request code keeps each scheduled call's
                        // PendingIntent distinct, so a second scheduled call does not replace the
                        // first.
                        PendingIntent latePendingIntent = PendingIntent.getService(context, last, intent, 0);

                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(System.currentTimeMillis());
                        now.add(Calendar.SECOND, (int) time);

                        // API 23 and later use setExactAndAllowWhileIdle so the alarm fires even
                        // in Doze. API 19 to 22 need setExact because set may be batched there,
                        // and older versions get exact timing from set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), latePendingIntent);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), latePendingIntent);
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), latePendingIntent);
                            }
                        }


                        // Sends the user to the home screen so the simulated call arrives while
                        // the app is in the background.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);

                    } else {


                        Intent intent = new Intent(getApplicationContext(), Rmbotg.class);

                        intent.putExtra("call", last);
                        PendingIntent latePendingIntent = PendingIntent.getService(context, 0, intent, 0);

                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, latePendingIntent);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, latePendingIntent);
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, time, latePendingIntent);
                            }
                        }


                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);


                    }


                }


            }
        });

        // Resets the delay to 0 on every launch, matching the spinner's first entry, before the
        // spinner listener is attached.
        prefs.edit().putLong("time", 0).commit();
        // log is assigned after the next listener is registered. That listener reads it only when
        // clicked, by which time it is set.
        log = (CheckBox) findViewById(R.id.jyfyhfy);


        time = (Spinner) findViewById(R.id.cdcdd);

        times.add("Call now");
        times.add("After 10 sec.");
        times.add("After 30 sec.");
        times.add("After 1 min.");
        times.add("After 5 min.");
        times.add("After 10 min.");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.zqsq, times);

        time.setAdapter(adapter);

        // A position outside 0 to 5 puts nothing, so the commit leaves "time" unchanged.
        time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                SharedPreferences.Editor editor = prefs.edit();
                if (position == 0) {
                    editor.putLong("time", 0);
                } else if (position == 1) {

                    editor.putLong("time", 10);
                } else if (position == 2) {

                    editor.putLong("time", 30);
                } else if (position == 3) {

                    editor.putLong("time", 60);
                } else if (position == 4) {

                    editor.putLong("time", 300);
                } else if (position == 5) {

                    editor.putLong("time", 600);
                }
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The log and screen checkboxes store nothing when toggled; their state is read only when
        // next is pressed.
        log.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                ads();

            }
        });


        screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ads();

            }
        });


        loop = (CheckBox) findViewById(R.id.awdawau);

        // Unlike the other boxes, loop is restored from preferences and saved straight back to
        // them, so it persists across launches.
        loop.setChecked(prefs.getBoolean("loop", false));

        loop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ads();

                prefs.edit().putBoolean("loop", isChecked).commit();

            }
        });


        recorded = (CheckBox) findViewById(R.id.drrrre);
        recorded.setChecked(false);
        // The "voiceee" flag is reset to false on every launch. It becomes true when the box is
        // checked, including by a successful recording in onActivityResult.
        prefs.edit().putBoolean("voiceee", false).commit();
        recorded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                ads();

                if (isChecked) {
                    prefs.edit().putBoolean("voiceee", true).commit();
                } else {
                    prefs.edit().putBoolean("voiceee", false).commit();
                }


            }
        });

        ImageView rec = (ImageView) findViewById(R.id.vxrrgg);
        rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recording needs both microphone access and external storage write, because the
                // file goes to filePath. The permission result returns as request code 11.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] permis = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!hasPermissions(context, permis)) {
                        requestPermissions(permis, 11);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }

            }
        });

    }


    /**
     * Launches the recorder screen, which writes a stereo 48 kHz microphone WAV to filePath and
     * waits for the user to start. Its result comes back under request code 888. Catching Error as
     * well as Exception means a library failure of either kind leads to ads() instead of a crash.
     */
    private void startRecording() {

        try {
            int color = getResources().getColor(R.color.colorPrimaryDark);
            AndroidAudioRecorder.with(activity)
                    .setFilePath(filePath)
                    .setColor(color)
                    .setRequestCode(888)
                    .setSource(AudioSource.MIC)
                    .setChannel(AudioChannel.STEREO)
                    .setSampleRate(AudioSampleRate.HZ_48000)
                    .setAutoStart(false)
                    .setKeepDisplayOn(true)
                    .record();
        } catch (Exception | Error e) {

            ads();

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 888 is the recorder, and 9 and 8 are the contact and image pickers. A recorder result
        // that is neither OK nor canceled does nothing.
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {

                recorded.setChecked(true);

                Toast.makeText(context, "Voice recorded!", Toast.LENGTH_LONG).show();
                ads();

            } else if (resultCode == RESULT_CANCELED) {

                ads();
                Toast.makeText(context, "No voice recorded", Toast.LENGTH_LONG).show();
            }
        } else {


            try {

                if (requestCode == 9 && resultCode == RESULT_OK) {


                    String contactNumber = "";
                    String contactName = "";

                    // managedQuery ties this cursor's lifecycle to the activity, so it is not
                    // closed here, unlike pCur.
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);

                    if (cursor.moveToFirst()) {

                        String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));


                        // HAS_PHONE_NUMBER comes back as the string "1" when the contact has a
                        // number. Only then are the phone rows queried, and only the first number
                        // found is used.
                        if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")) {


                            Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            if (pCur.moveToFirst()) {
                                contactNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            pCur.close();


                        }


                        // A missing or unreadable contact photo is ignored so that the name and
                        // number are still filled in. If getPhotoUri returns null, the previous
                        // imageUri stays.
                        try {
                            Uri uri = getPhotoUri(id);

                            if (uri != null) {
                                imageUri = uri;
                                photo.setImageBitmap(decodeUri(imageUri));
                            }

                        } catch (Exception e) {
                        }

                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    }


                    // Empty values leave the fields as they were; for example, picking a contact
                    // without a number keeps whatever number was typed.
                    if (!contactNumber.equals("")) {
                        number.setText(contactNumber);
                    }

                    if (!contactName.equals("")) {
                        name.setText(contactName);
                    }


                    ads();


                } else if (requestCode == 8 && resultCode == RESULT_OK && null != data) {

                    // A failure in decodeUri after this assignment lands in the outer catch and
                    // calls ads(), with imageUri already set.
                    imageUri = data.getData();
                    photo.setImageBitmap(decodeUri(imageUri));

                    ads();

                }


            } catch (Exception e) {

                ads();


            }
        }

    }

    /**
     * Returns the contact's photo URI only if the contact has a Photo data row. No row, a null
     * cursor or a query failure returns null. contId is bound as a query argument, and
     * Long.parseLong below expects it to be numeric.
     */
    public Uri getPhotoUri(String contId) {
        try {
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=?"
                                    + " AND "
                                    + ContactsContract.Data.MIMETYPE
                                    + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                    + "'", new String[]{contId}, null);

            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return null; // no photo
                }
                cursor.close();
            } else {
                return null; // error in cursor process
            }

        } catch (Exception e) {

            ads();

            return null;
        }
        // Builds the Contacts CONTENT_URI with the id and the photo directory appended, which
        // ContentResolver can open as a stream for decodeUri.
        Uri person = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contId));
        return Uri.withAppendedPath(person,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }


    /**
     * Decodes an image downsampled by a power of two, halving only while both sides stay at or
     * above 500 pixels. The first pass reads only the dimensions, and the second pass opens a
     * fresh stream because the first was consumed.
     */
    private Bitmap decodeUri(Uri selectedImage) throws IOException {


        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream bounds = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(bounds, null, o);
        bounds.close();

        final int REQUIRED_SIZE = 500;

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Example: a 2000×1500 image halves once to 1000×750 with scale 2. Halving again would
        // give a height of 375, below 500, so the loop stops and the bitmap is about 1000×750. An
        // image with either side under 1000 stays at scale 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        InputStream pixels = getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, o2);
        pixels.close();
        return bitmap;

    }

}
