package com.fenlenor.android.data;

import A.u_2;

import P4.a0_2;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.emoji2.text.t_2;

import io.sentry.M1_2;
import io.sentry.Z2_2;
import io.sentry.n0_2;

import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import v1.p_2;
import v1.q_2;
import v1.w_2;

// Shared holder whose meaning of the four slots depends on kind.
public final class CacheHelper implements R4.b_2 {
    /**
     * Decides which of the four untyped slots hold what, and which methods are meaningful for this
     * instance.
     */
    public final int kind;

    public Object value;
    public Object extra;
    public Object source;
    public Object callback;

    public CacheHelper(Object source, Object value, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.source = source;
        this.value = value;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * For kind 6, value is a HashMap and extra is a ReferenceQueue. If a previous entry exists it
     * is unlinked and cleared, so its stale reference cannot release the resource later.
     */
    public synchronized void put2(p_2 key, q_2 resource) {
        v1.a_2 reference = new v1.a_2(key, resource, (ReferenceQueue)this.extra);
        v1.a_2 previous = (v1.a_2)((HashMap)this.value).put(key, reference);
        if (previous != null) {
            previous.c = null;
            previous.clear();
        }

    }

    /**
     * Only references whose flag b is set and that still hold a resource are handed to the
     * callback. Removal from the map happens under the lock, but the callback runs outside it.
     */
    public void onEntryRemoved(v1.a_2 reference) {
        w_2 resource;
        synchronized (this) {
            ((HashMap)this.value).remove(reference.a);
            if (!reference.b) {
                return;
            }
            resource = reference.c;
            if (resource == null) {
                return;
            }
        }
        q_2 released = new q_2(resource, true, false, reference.a, (v1.k_2)this.callback);
        ((v1.k_2)this.callback).e(reference.a, released);
    }

    /**
     * For kind 0, source is the database and extra is the delete statement. A null learnerId is
     * bound as SQL NULL.
     */
    public void deleteByLearnerId(String learnerId) {
        n0_2 parentSpan = M1_2.c();
        n0_2 span = null;
        if(parentSpan != null) {
            span = parentSpan.u("db.sql.room", "com.fenlenor.android.data.HomeSnapshotDao");
        }

        v0.i_2 database = (AppDatabase_Impl)this.source;
        database.b();
        v0.l_2 statement = (U0.h_2)this.extra;
        z0.g bound = statement.a();
        if(learnerId == null) {
            bound.J(1);
        } else {
            bound.v(1, learnerId);
        }

        // The transaction begins after binding. The finally block ends it and returns the
        // statement even if the update throws.
        database.c();

        try {
            bound.C();
            // n() marks the transaction successful. Without it, j() would leave the delete
            // uncommitted.
            database.n();
            if(span != null) {
                span.b(Z2_2.OK);
            }
        } finally {
            database.j();
            if(span != null) {
                span.x();
            }

            statement.d(bound);
        }

    }

    /**
     * The four slots are treated as providers here. Calling this on a kind that fills them with
     * other types fails with a ClassCastException.
     */
    @Override
    public Object get() {
        return new P4.p_2((J3.g)((R4.c_2)this.source).get(), (S4.m_2)((R4.c_2)this.value).get(), (D6.i_2)((R4.c_2)this.extra).get(), (a0_2)((R4.c_2)this.callback).get());
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Kind 1 renders as "source -> action" plus " (choice)" when a choice exists. For
            // example, "menu -> pick (B)".
            case 1:
                StringBuilder builder = (new StringBuilder()).append((String)this.source).append(" -> ");
                String action = (String)this.value;
                if ("cancelled".equals(action)) {
                    action = "cancelled";
                }

                StringBuilder withAction = builder.append(action);
                String choice = (String)this.extra;
                String suffix;
                if (choice != null) {
                    suffix = u_2.n(" (", choice, ")");
                } else {
                    suffix = "";
                }

                return withAction.append(suffix).toString();
            default:
                return super.toString();
        }
    }

    /**
     * The statement built with 23 is the one deleteByLearnerId uses. The one built with 24 is kept
     * in callback.
     */
    public CacheHelper(AppDatabase_Impl database) {
        this.kind = 0;
        this.source = database;
        this.value = new U0.b_2(database, 8);
        this.extra = new U0.h_2(database, 23);
        this.callback = new U0.h_2(database, 24);
    }

    public CacheHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                // Only kind 6 sets up state. Every other kind leaves all slots null.
                Executor executor = Executors.newSingleThreadExecutor(new d6.i_2(2));
                this.value = new HashMap();
                this.extra = new ReferenceQueue();
                this.source = executor;
                // The task submitted here is the only job on this single-thread executor.
                executor.execute(new d6.e_2(26, this));
                break;
            default:
                break;
        }
    }

    public CacheHelper(Typeface typeface, d0.b_2 metadataList) {
        this.kind = 3;
        this.callback = typeface;
        this.source = metadataList;
        this.extra = new androidx.emoji2.text.q_2(1024);
        // Field 6 is a vector of metadata items. Its length is read from the vector start and is 0
        // when the field is absent.
        int listOffset = metadataList.a(6);
        int charCount;
        if (listOffset != 0) {
            int vectorField = listOffset + metadataList.a;
            int vectorStart = ((ByteBuffer)metadataList.d).getInt(vectorField) + vectorField;
            charCount = ((ByteBuffer)metadataList.d).getInt(vectorStart);
        } else {
            charCount = 0;
        }

        // Each codepoint gets two char slots so that supplementary characters fit. For example, 3
        // items produce 6 chars.
        this.value = new char[charCount * 2];
        int itemsOffset = metadataList.a(6);
        int itemCount;
        if (itemsOffset != 0) {
            int vectorField = itemsOffset + metadataList.a;
            int vectorStart = ((ByteBuffer)metadataList.d).getInt(vectorField) + vectorField;
            itemCount = ((ByteBuffer)metadataList.d).getInt(vectorStart);
        } else {
            itemCount = 0;
        }

        for(int index = 0; index < itemCount; ++index) {
            t_2 metadata = new t_2(this, index);
            B6.f_2 item = metadata.c();
            int codepointOffset = item.a(4);
            int codepoint;
            if (codepointOffset != 0) {
                codepoint = ((ByteBuffer)item.d).getInt(codepointOffset + item.a);
            } else {
                codepoint = 0;
            }

            // Writes at index*2. A BMP codepoint fills only the first slot and leaves the second
            // as 0.
            Character.toChars(codepoint, (char[])this.value, index * 2);
            // A metadata item with zero length fails here, before it is added to the lookup
            // structure.
            M2.g.a(metadata.b() > 0, "invalid metadata codepoint length");
            int lastIndex = metadata.b() - 1;
            ((androidx.emoji2.text.q_2)this.extra).a(metadata, 0, lastIndex);
        }

    }

    public CacheHelper(String source, Bundle bundle) {
        this.kind = 1;
        this.source = source;
        // A missing action defaults to "cancelled".
        this.value = bundle.getString("moro_action", "cancelled");
        this.extra = bundle.getString("moro_choice");
        bundle.getInt("moro_choice_index", -1);
        // A missing payload bundle is replaced with an empty one, so callback is never null for
        // kind 1.
        bundle = bundle.getBundle("moro_payload");
        Bundle payload = bundle;
        if(bundle == null) {
            payload = new Bundle();
        }

        this.callback = payload;
    }
}
