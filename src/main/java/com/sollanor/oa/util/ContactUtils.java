/*
 * Copies one phonebook person into the system contacts through the ContentResolver. It first
 * checks for an existing contact with the same display name, then creates an empty raw contact,
 * then inserts one Data row per filled field, each tied to that raw contact's id. newData builds
 * the columns every row shares, and addPhone skips empty numbers. Rows are inserted one at a time,
 * not as a batch.
 */
package com.sollanor.oa.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.sollanor.oa.entity.Person;

/**
 * 将通讯录人员写入手机联系人 (needs READ_CONTACTS and WRITE_CONTACTS).
 */
public class ContactUtils {

    /**
     * Writes one raw contact with the person's name, numbers (短号, 工作手机, 私人手机), email and
     * department/title. Returns false, writing nothing, when a contact of that name already exists.
     */
    public static boolean AddContact(Context context, Person person) {
        ContentResolver resolver = context.getContentResolver();
        // Matches name rows whose display name equals the person's name exactly; only the number
        // of rows found is used.
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID},
                Data.MIMETYPE + "=? and " + StructuredName.DISPLAY_NAME + "=?",
                new String[]{StructuredName.CONTENT_ITEM_TYPE, person.getName()}, null);
        // With a null cursor the check is skipped and the contact is written anyway.
        if (cursor != null) {
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            if (exists) {
                return false;
            }
        }

        // Empty values create a bare raw contact; the id parsed from the returned URI links every
        // row inserted below.
        Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
        long rawContactId = ContentUris.parseId(rawContactUri);

        ContentValues values = newData(rawContactId, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, person.getName());
        resolver.insert(Data.CONTENT_URI, values);

        // Each filled number gets its own phone row with its own type, so one person can show up
        // to three numbers.
        addPhone(resolver, rawContactId, person.getCornet(), Phone.TYPE_OTHER);
        addPhone(resolver, rawContactId, person.getMobile(), Phone.TYPE_WORK_MOBILE);
        addPhone(resolver, rawContactId, person.getHomePhone(), Phone.TYPE_MOBILE);

        if (!TextUtils.isEmpty(person.getEmail())) {
            values = newData(rawContactId, Email.CONTENT_ITEM_TYPE);
            values.put(Email.DATA, person.getEmail());
            values.put(Email.TYPE, Email.TYPE_WORK);
            resolver.insert(Data.CONTENT_URI, values);
        }
        // One organization row carries both department and title, and it is written when either of
        // them is present.
        if (!TextUtils.isEmpty(person.getDepartment()) || !TextUtils.isEmpty(person.getTitle())) {
            values = newData(rawContactId, Organization.CONTENT_ITEM_TYPE);
            values.put(Organization.DEPARTMENT, person.getDepartment());
            values.put(Organization.TITLE, person.getTitle());
            values.put(Organization.TYPE, Organization.TYPE_WORK);
            resolver.insert(Data.CONTENT_URI, values);
        }
        return true;
    }

    private static void addPhone(ContentResolver resolver, long rawContactId, String number, int type) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        ContentValues values = newData(rawContactId, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, type);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /**
     * The provider needs the raw contact id and MIME type on every Data row; callers add the
     * columns for that kind.
     */
    private static ContentValues newData(long rawContactId, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimeType);
        return values;
    }
}
