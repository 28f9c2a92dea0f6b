/*
 * Content provider the tests use in place of the contacts, media and call-log providers, each
 * registered under its authority with Robolectric.setupContentProvider. It answers from static
 * fields, phone and image, that the tests set beforehand. It records every insert in inserted,
 * which tests clear before use.
 */
package us.RensaLor.GirlfriendSimulator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** Stands for the phone's contacts, gallery and call log in the tests. */
public class TestProvider extends ContentProvider {

    // The picked contact's number, or null for a contact without one.
    static String phone;
    /**
     * The file openFile returns for any URI and mode.
     */
    static File image;
    static final List<ContentValues> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Contact lookups get one row: id 7, named Ann, with HAS_PHONE_NUMBER 0 when phone is null
        // and 1 otherwise.
        if (uri.getPath().startsWith("/contacts")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{"7", phone == null ? "0" : "1", "Ann"});
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        // A phone row comes back only for contact id 7 given as the first selection argument. Any
        // other query gets an empty cursor.
        if (uri.getPath().startsWith("/data/phones") && "7".equals(args[0])) {
            cursor.addRow(new Object[]{phone});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // Hands back the given URI unchanged rather than a row URI.
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
