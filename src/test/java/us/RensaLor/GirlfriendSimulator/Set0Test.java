/*
 * Robolectric tests of Set0's settings screen: its presets, the stored delay, contact and photo
 * picking through TestProvider, and the offline dialog and back press, the last two checked on
 * Set1 as well. Each test builds a fresh activity with Robolectric.setupActivity. It reads the
 * effects from views, from the package-named shared preferences and from the shadows of the app
 * and activity.
 */
package us.RensaLor.GirlfriendSimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Set0Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensWithPresetsAndRestoresLoop() {
        // commit, not apply, so the value is written before the activity starts and is restored
        // into the box checked below.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("loop", true).commit();
        Set0 activity = Robolectric.setupActivity(Set0.class);

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("My lady", ((EditText) activity.findViewById(R.id.easasaeae)).getText().toString());
        Spinner delays = activity.findViewById(R.id.cdcdd);
        // Six delay choices, the first meaning an immediate call.
        assertEquals(6, delays.getCount());
        assertEquals("Call now", delays.getItemAtPosition(0));
        assertTrue(((CheckBox) activity.findViewById(R.id.awdawau)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.drrrre)).isChecked());
    }

    @Test
    public void offlineDialogClosesEitherScreen() {
        // A null active network makes the device look offline, which must raise the dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(Set0.class, Set1.class)) {
            Activity activity = Robolectric.setupActivity(screen);

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Internet", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs work posted to the main looper, so anything the button queued has run before
            // finishing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void chosenDelayIsStoredInSeconds() {
        Set0 activity = Robolectric.setupActivity(Set0.class);
        ((Spinner) activity.findViewById(R.id.cdcdd)).setSelection(4);
        // The idle lets the selection listener run. Position 4 must then be stored as 300 seconds
        // under "time".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getLong("time", -1));
    }

    /**
     * Shared flow for both contact tests. It serves one contact, Ann with id 7, from TestProvider
     * and pre-fills the number with 555 so a kept number can be told apart. It returns the
     * activity after the pick result.
     */
    private Set0 pickContact(String phone) {
        TestProvider.phone = phone;
        // Registering under the contacts authority sends Set0's queries to TestProvider.
        Robolectric.setupContentProvider(TestProvider.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Set0 activity = Robolectric.setupActivity(Set0.class);
        ((EditText) activity.findViewById(R.id.hdtgddd)).setText("555");

        activity.findViewById(R.id.grrsgsr).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI ends in id 7, which TestProvider matches when asked for phone numbers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.easasaeae)).getText().toString());
        return activity;
    }

    @Test
    public void contactPickFillsNumberAndName() {
        Set0 activity = pickContact("0123 456");
        assertEquals("0123 456", ((EditText) activity.findViewById(R.id.hdtgddd)).getText().toString());
    }

    @Test
    public void contactWithoutNumberKeepsTheNumber() {
        Set0 activity = pickContact(null);
        // With no number, TestProvider reports HAS_PHONE_NUMBER as 0, and the pre-filled 555 must
        // stay.
        assertEquals("555", ((EditText) activity.findViewById(R.id.hdtgddd)).getText().toString());
    }

    @Test
    public void photoPickShowsTheImage() throws Exception {
        TestProvider.image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(TestProvider.image)) {
            // A 40 by 30 PNG, so the shown bitmap's size proves the picked image was decoded
            // unscaled.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // TestProvider serves this same file for any URI under the media authority.
        Robolectric.setupContentProvider(TestProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Set0 activity = Robolectric.setupActivity(Set0.class);

        activity.findViewById(R.id.dwddwd).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo")));

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.dwddwd)).getDrawable()).getBitmap();
        assertNotNull(shown);
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void backClosesEitherScreen() {
        for (Class<? extends Activity> screen : Arrays.asList(Set0.class, Set1.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            activity.onBackPressed();
            // Back must close the screen outright, with no dialog in between.
            assertTrue(activity.isFinishing());
        }
    }
}
