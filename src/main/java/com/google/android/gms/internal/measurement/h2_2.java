/*
 * Holds two groups of static helpers. b forces the decor view to right-to-left, and the rest
 * forward to SafeParcelReader. Reading a parcel follows a fixed order: C reads the object header
 * and returns its end; each field header then goes to the matching reader, or to z when the field
 * is unknown; and j checks that reading stopped exactly at that end.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/** Window helpers that the base screen applies to its decor view. */
public final class h2_2 {
    private h2_2() {}

    /**
     * Lays the whole window out right to left, as the app's Persian screens expect; applied again
     * on resume and focus because a configuration change can reset the direction.
     */
    public static void b(View decorView) {
        // Only a direction that differs is changed, so repeated calls on resume and focus leave an
        // RTL window untouched.
        if (decorView.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    // SafeParcelReader's members under the short names the merged Parcelable creators call.

    /** validateObjectHeader: the end position of the object that starts here. */
    public static int C(Parcel in) {
        return SafeParcelReader.validateObjectHeader(in);
    }

    /**
     * Each reader takes the field header read just before it, consumes that field's bytes and
     * leaves the parcel at the next header.
     */
    public static int u(Parcel in, int header) {
        return SafeParcelReader.readInt(in, header);
    }

    public static long v(Parcel in, int header) {
        return SafeParcelReader.readLong(in, header);
    }

    public static boolean s(Parcel in, int header) {
        return SafeParcelReader.readBoolean(in, header);
    }

    public static String g(Parcel in, int header) {
        return SafeParcelReader.createString(in, header);
    }

    public static Bundle e(Parcel in, int header) {
        return SafeParcelReader.createBundle(in, header);
    }

    public static IBinder t(Parcel in, int header) {
        return SafeParcelReader.readIBinder(in, header);
    }

    /**
     * creator builds the nested object; h and i use it for each element of an array or list.
     */
    public static Parcelable f(Parcel in, int header, Parcelable.Creator creator) {
        return SafeParcelReader.createParcelable(in, header, creator);
    }

    public static Object[] h(Parcel in, int header, Parcelable.Creator creator) {
        return SafeParcelReader.createTypedArray(in, header, creator);
    }

    public static ArrayList i(Parcel in, int header, Parcelable.Creator creator) {
        return SafeParcelReader.createTypedList(in, header, creator);
    }

    /** readSize: the byte size of the field that header opens. */
    public static int w(Parcel in, int header) {
        return SafeParcelReader.readSize(in, header);
    }

    /**
     * Skipping a field whose id is not recognised lets parcels that carry extra fields still be
     * read.
     */
    public static void z(Parcel in, int header) {
        SafeParcelReader.skipUnknownField(in, header);
    }

    /**
     * end is the value C returned; SafeParcelReader throws ParseException when the position
     * differs from it.
     */
    public static void j(Parcel in, int end) {
        SafeParcelReader.ensureAtEnd(in, end);
    }

    /** A fixed-width field must be exactly the expected size, else the parcel is malformed. */
    public static void H(Parcel in, int size, int expected) {
        // Example: expected 4 and size 8 give the message "Expected size 4 got 8 (0x8)".
        if (size != expected) {
            String hex = Integer.toHexString(size);
            throw new SafeParcelReader.ParseException("Expected size " + expected + " got " + size + " (0x" + hex + ")", in);
        }
    }
}
