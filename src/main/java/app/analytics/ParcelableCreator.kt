/*
 * Rebuilds two dozen parcelable types from a Parcel, with the constructor's kind choosing the type
 * for both array allocation and decoding. newArray and createFromParcel share one mapping: 0
 * through 23 each name a type, and any other value, negative ones included, falls to
 * SignInConfiguration, so the two switches must change together. Several kinds read an id-tagged
 * layout, in which a loop reads an int header, matches its low 16 bits against field ids and stops
 * at the bound returned by h2_2.C. The remaining kinds read values by position, so their read
 * order must match the writing order exactly.
 */
package app.analytics

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import animation.AnimationSavedState
import badge.BadgeSavedState
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.google.android.gms.internal.measurement.h2_2
import app.client.ConnectionRequest as ResolveAccountResponse
import com.google.android.gms.common.ConnectionResult
import app.analytics.EventData as EventParams
import feature.NamedVersion
import recycler.FullSpanItem
import recycler.LinearLayoutState
import recycler.StaggeredGridState
import result.ResultBundle
import signin.AuthAccountResult
import signin.ConsentResult
import signin.SignInResponse
import state.ValueSavedState
import widget.SpinnerSavedState
import java.util.Locale

class ParcelableCreator(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Allocates a null-filled array whose element type follows the same kind mapping as
     * createFromParcel; for example, kind 19 with size 4 gives an Array<FullSpanItem?> of four
     * nulls.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when(kind) {
            0 -> arrayOfNulls<AppMetadata>(size)
            1 -> arrayOfNulls<AuthAccountResult>(size)
            2 -> arrayOfNulls<ConsentResult>(size)
            3 -> arrayOfNulls<SignInResponse>(size)
            4 -> arrayOfNulls<androidx.activity.result.a_2>(size)
            5 -> arrayOfNulls<androidx.activity.result.h_2>(size)
            6 -> arrayOfNulls<androidx.fragment.app.b_2>(size)
            7 -> arrayOfNulls<androidx.fragment.app.c_2>(size)
            8 -> arrayOfNulls<androidx.fragment.app.I_2>(size)
            9 -> arrayOfNulls<androidx.fragment.app.N_2>(size)
            10 -> arrayOfNulls<androidx.fragment.app.S_2>(size)
            11 -> arrayOfNulls<AnimationSavedState>(size)
            12 -> arrayOfNulls<com.google.android.material.datepicker.b_2>(size)
            13 -> arrayOfNulls<com.google.android.material.datepicker.d_2>(size)
            14 -> arrayOfNulls<com.google.android.material.datepicker.n_2>(size)
            15 -> arrayOfNulls<BadgeSavedState>(size)
            16 -> arrayOfNulls<SpinnerSavedState>(size)
            17 -> arrayOfNulls<ValueSavedState>(size)
            18 -> arrayOfNulls<LinearLayoutState>(size)
            19 -> arrayOfNulls<FullSpanItem>(size)
            20 -> arrayOfNulls<StaggeredGridState>(size)
            21 -> arrayOfNulls<NamedVersion>(size)
            22 -> arrayOfNulls<EventParams>(size)
            23 -> arrayOfNulls<ResultBundle>(size)
            else -> arrayOfNulls<SignInConfiguration>(size)
        }
    }

    /**
     * Dispatches on kind, and each branch leaves the parcel position where its own reads stopped,
     * so any caller reading further continues from there.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        return when(kind) {
            0 -> {
                // Safe-parcel fields are named after their field ids
                val end = h2_2.C(parcel)
                var field10: Boolean = false
                var field15: Int = 0
                var field18: Boolean = false
                var field28: Boolean = false
                var field32: Int = 0
                var field38: Int = 0
                var field6: Long = 0
                var field7: Long = 0
                var field14: Long = 0
                var field22: Long = 0
                var field29: Long = 0
                var field34: Long = 0
                var field37: Long = 0
                // These starting values are what the constructor receives for any id that never
                // appears; four strings start as empty text and the remaining strings and lists as
                // null.
                var field25: String? = ""
                var field26: String? = ""
                var field31: String? = ""
                var field36: String? = ""
                var field2: String? = null
                var field3: String? = null
                var field4: String? = null
                var field5: String? = null
                var field8: String? = null
                var field12: String? = null
                var field21: Boolean? = null
                var field23: ArrayList<String>? = null
                var field27: String? = null
                var field35: String? = null
                // These are non-zero defaults: a parcel holding only id 2 still gives AppMetadata
                // field30 = 100, field9 and field16 true, and field11 equal to Int.MIN_VALUE
                // widened to Long.
                var field30: Int = 100
                var field9: Boolean = true
                var field16: Boolean = true
                var field11: Long = -2147483648
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // toChar keeps only the low 16 bits of the header, so those bits are what is
                    // matched against ids. Ids 1, 13, 17, 19, 20, 24 and 33 have no branch and,
                    // like any unknown id, go to the else branch. A repeated id overwrites the
                    // earlier value.
                    when (header.toChar()) {
                        '\u0002' -> {
                            field2 = h2_2.g(parcel, header)
                        }
                        '\u0003' -> {
                            field3 = h2_2.g(parcel, header)
                        }
                        '\u0004' -> {
                            field4 = h2_2.g(parcel, header)
                        }
                        '\u0005' -> {
                            field5 = h2_2.g(parcel, header)
                        }
                        '\u0006' -> {
                            field6 = h2_2.v(parcel, header)
                        }
                        '\u0007' -> {
                            field7 = h2_2.v(parcel, header)
                        }
                        '\b' -> {
                            field8 = h2_2.g(parcel, header)
                        }
                        '\t' -> {
                            field9 = h2_2.s(parcel, header)
                        }
                        '\n' -> {
                            field10 = h2_2.s(parcel, header)
                        }
                        '\u000b' -> {
                            field11 = h2_2.v(parcel, header)
                        }
                        '\u000c' -> {
                            field12 = h2_2.g(parcel, header)
                        }
                        '\u000e' -> {
                            field14 = h2_2.v(parcel, header)
                        }
                        '\u000f' -> {
                            field15 = h2_2.u(parcel, header)
                        }
                        '\u0010' -> {
                            field16 = h2_2.s(parcel, header)
                        }
                        '\u0012' -> {
                            field18 = h2_2.s(parcel, header)
                        }
                        '\u0015' -> {
                            // A zero result from h2_2.w leaves field21 null rather than false;
                            // otherwise the next int is read and any non-zero value means true, so
                            // 2 also gives true.
                            val size = h2_2.w(parcel, header)
                            if (size != 0) {
                                h2_2.H(parcel, size, 4)
                                field21 = parcel.readInt() != 0
                            } else {
                                field21 = null
                            }
                        }
                        '\u0016' -> {
                            field22 = h2_2.v(parcel, header)
                        }
                        '\u0017' -> {
                            val size = h2_2.w(parcel, header)
                            // The start position is recorded so that, after the list is read, the
                            // position is set to start plus size regardless of how much
                            // createStringArrayList consumed; a zero size gives null, not an empty
                            // list.
                            val dataPosition = parcel.dataPosition()
                            if (size != 0) {
                                field23 = parcel.createStringArrayList()
                                parcel.setDataPosition(dataPosition + size)
                            } else {
                                field23 = null
                            }
                        }
                        '\u0019' -> {
                            field25 = h2_2.g(parcel, header)
                        }
                        '\u001a' -> {
                            field26 = h2_2.g(parcel, header)
                        }
                        '\u001b' -> {
                            field27 = h2_2.g(parcel, header)
                        }
                        '\u001c' -> {
                            field28 = h2_2.s(parcel, header)
                        }
                        '\u001d' -> {
                            field29 = h2_2.v(parcel, header)
                        }
                        '\u001e' -> {
                            field30 = h2_2.u(parcel, header)
                        }
                        '\u001f' -> {
                            field31 = h2_2.g(parcel, header)
                        }
                        ' ' -> {
                            field32 = h2_2.u(parcel, header)
                        }
                        '\"' -> {
                            field34 = h2_2.v(parcel, header)
                        }
                        '#' -> {
                            field35 = h2_2.g(parcel, header)
                        }
                        '$' -> {
                            field36 = h2_2.g(parcel, header)
                        }
                        '%' -> {
                            field37 = h2_2.v(parcel, header)
                        }
                        '&' -> {
                            field38 = h2_2.u(parcel, header)
                        }
                        else -> {
                            h2_2.z(parcel, header)
                        }
                    }
                }
                // h2_2.j gets the same end bound once dataPosition has reached or passed it.
                h2_2.j(parcel, end)
                // Arguments go in ascending field-id order, skipping ids that have no branch, so a
                // new field must be added both to the when and at its place in this list.
                AppMetadata(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11,
                    field12, field14, field15, field16, field18, field21, field22, field23, field25, field26,
                    field27, field28, field29, field30, field31, field32, field34, field35, field36, field37,
                    field38)
            }
            // The nested ifs act as a when: ids 1 and 2 fill the two ints, and id 3 fills the
            // Intent through Intent.CREATOR. A parcel without id 3 passes a null Intent.
            1 -> {
                val end = h2_2.C(parcel)
                var intent: Intent? = null
                var field1: Int = 0
                var field2: Int = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val id = header.toChar()
                    if (id != 1.toChar()) {
                        if (id != 2.toChar()) {
                            if (id != 3.toChar()) {
                                h2_2.z(parcel, header)
                            } else {
                                intent = h2_2.f(parcel, header, Intent.CREATOR) as Intent?
                            }
                        } else {
                            field2 = h2_2.u(parcel, header)
                        }
                    } else {
                        field1 = h2_2.u(parcel, header)
                    }
                }
                h2_2.j(parcel, end)
                AuthAccountResult(field1, field2, intent)
            }
            // Id 2 is a string and id 1 a string list, yet the constructor takes them as (field2,
            // field1), the reverse of id order.
            2 -> {
                val end = h2_2.C(parcel)
                var field2: String? = null
                var field1: ArrayList<String>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val id = header.toChar()
                    if (id != 1.toChar()) {
                        if (id != 2.toChar()) {
                            h2_2.z(parcel, header)
                        } else {
                            field2 = h2_2.g(parcel, header)
                        }
                    } else {
                        // This uses the same size-and-reposition pattern as id 23 of kind 0: a
                        // zero size yields null, and otherwise the position jumps to start plus
                        // size.
                        val size = h2_2.w(parcel, header)
                        val dataPosition = parcel.dataPosition()
                        if (size != 0) {
                            field1 = parcel.createStringArrayList()
                            parcel.setDataPosition(dataPosition + size)
                        } else {
                            field1 = null
                        }
                    }
                }
                h2_2.j(parcel, end)
                ConsentResult(field2, field1)
            }
            // Id 1 is an int, and ids 2 and 3 are nested parcelables decoded through
            // ConnectionResult.CREATOR and the CREATOR of the ResolveAccountResponse alias; each
            // stays null if absent.
            3 -> {
                val end = h2_2.C(parcel)
                var field1: Int = 0
                var connectionResult: ConnectionResult? = null
                var accountResponse: ResolveAccountResponse? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val id = header.toChar()
                    if (id != 1.toChar()) {
                        if (id != 2.toChar()) {
                            if (id != 3.toChar()) {
                                h2_2.z(parcel, header)
                            } else {
                                accountResponse = h2_2.f(parcel, header, ResolveAccountResponse.CREATOR) as ResolveAccountResponse?
                            }
                        } else {
                            connectionResult = h2_2.f(parcel, header, ConnectionResult.CREATOR) as ConnectionResult?
                        }
                    } else {
                        field1 = h2_2.u(parcel, header)
                    }
                }
                h2_2.j(parcel, end)
                SignInResponse(field1, connectionResult, accountResponse)
            }
            4 -> androidx.activity.result.a_2(parcel)
            // Kotlin evaluates arguments left to right, so the parcel is read as IntentSender,
            // Intent, int, int. The !! makes a null IntentSender throw NullPointerException, while
            // the Intent may be null.
            5 -> androidx.activity.result.h_2(parcel.readParcelable(IntentSender::class.java.classLoader)!!, parcel.readParcelable(Intent::class.java.classLoader), parcel.readInt(), parcel.readInt())
            6 -> androidx.fragment.app.b_2(parcel)
            7 -> androidx.fragment.app.c_2(parcel)
            // This is a positional read of one string and then one int, in that order.
            8 -> {
                val info = androidx.fragment.app.I_2()
                info.a = parcel.readString()
                info.b = parcel.readInt()
                info
            }
            // The eight reads run in a fixed order that must match how the state was written: two
            // string lists, a typed b_2 array, an int, a string, a string list, and then typed c_2
            // and I_2 lists.
            9 -> {
                val state = androidx.fragment.app.N_2()
                state.e = null
                state.f = ArrayList()
                state.g = ArrayList()
                state.a = parcel.createStringArrayList()
                state.b = parcel.createStringArrayList()
                state.c = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR) as Array<out androidx.fragment.app.b_2?>?
                state.d = parcel.readInt()
                state.e = parcel.readString()
                state.f = parcel.createStringArrayList()
                state.g = parcel.createTypedArrayList(androidx.fragment.app.c_2.CREATOR)
                state.h = parcel.createTypedArrayList(androidx.fragment.app.I_2.CREATOR)
                state
            }
            10 -> androidx.fragment.app.S_2(parcel)
            // The constructor is given the parcel first, and the six field reads continue from
            // wherever it stops. isAnimating is true only for an int of exactly 1, so 2 gives
            // false.
            11 -> {
                val savedState = AnimationSavedState(parcel)
                savedState.animationName = parcel.readString()
                savedState.progress = parcel.readFloat()
                savedState.isAnimating = parcel.readInt() == 1
                savedState.imageAssetsFolder = parcel.readString()
                savedState.repeatMode = parcel.readInt()
                savedState.repeatCount = parcel.readInt()
                savedState
            }
            // The parcel holds three n_2 values, then a d_2, then an int, but the constructor
            // takes them as (first, second, datePoint, third, int), so read order and argument
            // order differ.
            12 -> {
                val classLoader = com.google.android.material.datepicker.n_2::class.java.classLoader
                val firstMonth = parcel.readParcelable<com.google.android.material.datepicker.n_2>(classLoader)
                val secondMonth = parcel.readParcelable<com.google.android.material.datepicker.n_2>(classLoader)
                val thirdMonth = parcel.readParcelable<com.google.android.material.datepicker.n_2>(classLoader)
                val datePoint = parcel.readParcelable<com.google.android.material.datepicker.d_2>(com.google.android.material.datepicker.d_2::class.java.classLoader)
                com.google.android.material.datepicker.b_2(firstMonth, secondMonth, datePoint, thirdMonth, parcel.readInt())
            }
            13 -> com.google.android.material.datepicker.d_2(parcel.readLong())
            // Two ints are read in order and passed straight to n_2.a.
            14 -> com.google.android.material.datepicker.n_2.a(parcel.readInt(), parcel.readInt())
            15 -> {
                // alpha, number, maxCharacterCount, maxNumber and visible are each assigned again
                // further down from the parcel, so their final values come from the reads.
                val state = BadgeSavedState(0)
                state.alpha = 255
                state.number = -2
                state.maxCharacterCount = -2
                state.maxNumber = -2
                state.visible = true
                state.badgeResId = parcel.readInt()
                // Each readSerializable result is cast to Int?, so a value written as null stays
                // null, and any non-Integer object throws ClassCastException.
                state.backgroundColor = parcel.readSerializable() as Int?
                state.badgeTextColor = parcel.readSerializable() as Int?
                state.badgeTextAppearanceResId = parcel.readSerializable() as Int?
                state.badgeShapeAppearanceResId = parcel.readSerializable() as Int?
                state.badgeShapeAppearanceOverlayResId = parcel.readSerializable() as Int?
                state.badgeWithTextShapeAppearanceResId = parcel.readSerializable() as Int?
                state.badgeWithTextShapeAppearanceOverlayResId = parcel.readSerializable() as Int?
                state.alpha = parcel.readInt()
                // After the seven serializable values and alpha come plain string and int reads,
                // whose order must match the writer field for field.
                state.text = parcel.readString()
                state.number = parcel.readInt()
                state.maxCharacterCount = parcel.readInt()
                state.maxNumber = parcel.readInt()
                state.contentDescriptionForText = parcel.readString()
                state.contentDescriptionNumberless = parcel.readString()
                state.contentDescriptionQuantityStrings = parcel.readInt()
                // This tail mixes nullable types: a run of Int? values, then visible as Boolean?,
                // numberLocale as Locale?, and two more at the end. Each cast throws
                // ClassCastException if the parcel holds a different type at that spot.
                state.badgeGravity = parcel.readSerializable() as Int?
                state.badgeHorizontalPadding = parcel.readSerializable() as Int?
                state.badgeVerticalPadding = parcel.readSerializable() as Int?
                state.horizontalOffsetWithoutText = parcel.readSerializable() as Int?
                state.verticalOffsetWithoutText = parcel.readSerializable() as Int?
                state.horizontalOffsetWithText = parcel.readSerializable() as Int?
                state.verticalOffsetWithText = parcel.readSerializable() as Int?
                state.largeFontVerticalOffsetAdjustment = parcel.readSerializable() as Int?
                state.additionalHorizontalOffset = parcel.readSerializable() as Int?
                state.additionalVerticalOffset = parcel.readSerializable() as Int?
                state.visible = parcel.readSerializable() as Boolean?
                state.numberLocale = parcel.readSerializable() as Locale?
                state.autoAdjustToWithinGrandparentBounds = parcel.readSerializable() as Boolean?
                state.badgeFixedEdge = parcel.readSerializable() as Int?
                state
            }
            16 -> {
                // The constructor reads first, then one byte follows, and any non-zero byte makes
                // showDropdown true.
                val savedState = SpinnerSavedState(parcel)
                savedState.showDropdown = parcel.readByte() != 0.toByte()
                savedState
            }
            17 -> {
                // readValue with this class's loader returns whatever was written, which is then
                // cast to Int?, so a written null stays null.
                val savedState = ValueSavedState(parcel)
                savedState.value = parcel.readValue(ValueSavedState::class.java.classLoader) as Int?
                savedState
            }
            18 -> {
                val state = LinearLayoutState()
                // Three positional ints are read: the anchor position, its offset, and a flag that
                // is true only for exactly 1.
                state.anchorPosition = parcel.readInt()
                state.anchorOffset = parcel.readInt()
                state.anchorLayoutFromEnd = parcel.readInt() == 1
                state
            }
            19 -> {
                val item = FullSpanItem()
                item.position = parcel.readInt()
                item.gapDir = parcel.readInt()
                item.hasUnwantedGapAfter = parcel.readInt() == 1
                // The count is read before the array, and only a positive count allocates and
                // fills gapPerSpan; 0 or a negative count leaves the field as FullSpanItem()
                // created it. readIntArray reads its own length from the parcel and requires it to
                // equal the array size, so a count of 3 needs a second 3 ahead of the three
                // values.
                val gapCount = parcel.readInt()
                if (gapCount > 0) {
                    val gaps = IntArray(gapCount)
                    parcel.readIntArray(gaps)
                    item.gapPerSpan = gaps
                }
                item
            }
            20 -> {
                val state = StaggeredGridState()
                state.anchorPosition = parcel.readInt()
                state.visibleAnchorPosition = parcel.readInt()
                // spanOffsetsSize is stored even when it is zero or negative, but spanOffsets is
                // set only for a positive size, with the same length check inside readIntArray as
                // for FullSpanItem.
                val spanOffsetsSize = parcel.readInt()
                state.spanOffsetsSize = spanOffsetsSize
                if (spanOffsetsSize > 0) {
                    val spanOffsets = IntArray(spanOffsetsSize)
                    parcel.readIntArray(spanOffsets)
                    state.spanOffsets = spanOffsets
                }
                // spanLookup follows the same rule and is read right after the span offsets.
                val spanLookupSize = parcel.readInt()
                state.spanLookupSize = spanLookupSize
                if (spanLookupSize > 0) {
                    val spanLookup = IntArray(spanLookupSize)
                    parcel.readIntArray(spanLookup)
                    state.spanLookup = spanLookup
                }
                // Three flags follow, each true only for an int of exactly 1, and then the
                // FullSpanItem list is read with that class's loader.
                state.reverseLayout = parcel.readInt() == 1
                state.anchorLayoutFromEnd = parcel.readInt() == 1
                state.lastLayoutRtl = parcel.readInt() == 1
                state.fullSpanItems = parcel.readArrayList(FullSpanItem::class.java.classLoader)
                state
            }
            // Id 1 is the name and id 2 the int; an absent id keeps null or 0.
            21 -> {
                val end = h2_2.C(parcel)
                var name: String? = null
                var field2: Int = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val id = header.toChar()
                    if (id != 1.toChar()) {
                        if (id != 2.toChar()) {
                            h2_2.z(parcel, header)
                        } else {
                            field2 = h2_2.u(parcel, header)
                        }
                    } else {
                        name = h2_2.g(parcel, header)
                    }
                }
                h2_2.j(parcel, end)
                NamedVersion(name, field2)
            }
            // Only id 2 is decoded, into a Bundle through h2_2.e, and every other id goes to
            // h2_2.z; a parcel without id 2 yields EventParams(null).
            22 -> {
                val end = h2_2.C(parcel)
                var bundle: Bundle? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if (header.toChar() != 2.toChar()) {
                        h2_2.z(parcel, header)
                    } else {
                        bundle = h2_2.e(parcel, header)
                    }
                }
                h2_2.j(parcel, end)
                EventParams(bundle)
            }
            // Ids 1 and 2 are ints and id 3 is a Bundle. The constructor takes them in id order
            // (field1, field2, bundle), though the locals are declared in a different order.
            23 -> {
                val end = h2_2.C(parcel)
                var field2: Int = 0
                var field1: Int = 0
                var bundle: Bundle? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val id = header.toChar()
                    if (id != 1.toChar()) {
                        if (id != 2.toChar()) {
                            if (id != 3.toChar()) {
                                h2_2.z(parcel, header)
                            } else {
                                bundle = h2_2.e(parcel, header)
                            }
                        } else {
                            field2 = h2_2.u(parcel, header)
                        }
                    } else {
                        field1 = h2_2.u(parcel, header)
                    }
                }
                h2_2.j(parcel, end)
                ResultBundle(field1, field2, bundle)
            }
            else -> {
                // Only ids 2 and 5 are kept, as the consumer name and the GoogleSignInOptions
                // decoded through its CREATOR; ids 1, 3 and 4 fall to h2_2.z along with any
                // others.
                val end = h2_2.C(parcel)
                var consumerName: String? = null
                var googleSignInOptions: GoogleSignInOptions? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val id = header.toChar()
                    if (id != 2.toChar()) {
                        if (id != 5.toChar()) {
                            h2_2.z(parcel, header)
                        } else {
                            googleSignInOptions = h2_2.f(parcel, header, GoogleSignInOptions.CREATOR) as GoogleSignInOptions?
                        }
                    } else {
                        consumerName = h2_2.g(parcel, header)
                    }
                }
                h2_2.j(parcel, end)
                // Either value is null if its id never appeared before the end bound.
                SignInConfiguration(consumerName, googleSignInOptions)
            }
        }
    }
}
