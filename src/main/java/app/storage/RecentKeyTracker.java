/*
 * Compares key with the value f_2.j returns for ExamCountdown.OWNER_KEY and takes one of two
 * paths. On a match, it acts only when store.findKey yields an entry whose a differs from owner:
 * it calls store.removeOwner and passes e a copy of the lambdaParam set with key added. Otherwise
 * it adds key to that set copy and passes it to e, then passes d the COUNT_KEY value plus one and
 * key for OWNER_KEY. When that count would reach 30, it first removes the smallest string found
 * across all Set values and lowers the count.
 */
package app.storage;

import C.f_2;

import M2.g;

import N6.l_2;

import a0.b_2;
import a0.e_2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class RecentKeyTracker implements l_2 {
    public final String key;
    public final e_2 lambdaParam;
    public final String owner;
    public final ExamCountdown store;

    public RecentKeyTracker(final ExamCountdown store, final String key, final String owner, final e_2 lambdaParam) {
        this.store = store;
        this.key = key;
        this.owner = owner;
        this.lambdaParam = lambdaParam;
    }

    @Override
    public final Object invoke(Object obj) {
        b_2 mutablePreferences = (b_2) obj;
        if (((String) f_2.j(mutablePreferences, ExamCountdown.OWNER_KEY, "")).equals(this.key)) {
            e_2 findKey = this.store.findKey(mutablePreferences, this.key);
            if (findKey != null && !findKey.a.equals(this.owner)) {
                synchronized (this.store) {
                    this.store.removeOwner(mutablePreferences, this.key);
                    // A new HashSet copy is built and handed to e, so the collection f_2.j
                    // returned is never changed in place here.
                    Set mutableSet = new HashSet<>((Collection) f_2.j(mutablePreferences, this.lambdaParam, new HashSet<>()));
                    mutableSet.add(this.key);
                    mutablePreferences.e(this.lambdaParam, mutableSet);
                }
            }
        } else {
            long longValue = (Long) f_2.j(mutablePreferences, ExamCountdown.COUNT_KEY, 0L);
            // With 29 stored, 29 + 1 == 30 triggers eviction: the count drops to 28, and the final
            // d call writes 29 again. The count therefore holds at 29 while a new key is added.
            // Below 29 it simply grows by one.
            if (longValue + 1 == ((long) 30)) {
                synchronized (this.store) {
                    // The count is read again inside the lock, and the decrement is based on that
                    // second read.
                    long storedCount = (Long) f_2.j(mutablePreferences, ExamCountdown.COUNT_KEY, 0L);
                    // Drop the smallest string found in any set-valued preference
                    String oldestKeyName = "";
                    Set oldestSet = new HashSet<>();
                    String oldestValue = null;
                    // Scans each entry whose value is a Set and keeps the lexicographically
                    // smallest string, together with its entry key's a and the set holding it.
                    // Ties keep the first one found, because a candidate must compare strictly
                    // smaller to replace it.
                    for (Object item : mutablePreferences.a().entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        if (entry.getValue() instanceof Set) {
                            Set values = (Set) entry.getValue();
                            for (String candidate : (Set<String>) values) {
                                if (oldestValue != null && oldestValue.compareTo(candidate) <= 0) {
                                    continue;
                                }
                                oldestKeyName = ((e_2) entry.getKey()).a;
                                oldestValue = candidate;
                                oldestSet = values;
                            }
                        }
                    }
                    Set trimmedSet = new HashSet<>(oldestSet);
                    trimmedSet.remove(oldestValue);
                    // The trimmed copy goes to e under g.x(oldestKeyName), the name of the entry
                    // that held the smallest string.
                    mutablePreferences.e(g.x(oldestKeyName), trimmedSet);
                    longValue = storedCount - 1;
                    mutablePreferences.d(ExamCountdown.COUNT_KEY, (Object) Long.valueOf(longValue));
                }
            }
            // Runs after any eviction, so longValue here is either the count as read or the
            // lowered count.
            Set updatedSet = new HashSet<>((Collection) f_2.j(mutablePreferences, this.lambdaParam, new HashSet<>()));
            updatedSet.add(this.key);
            mutablePreferences.e(this.lambdaParam, updatedSet);
            mutablePreferences.d(ExamCountdown.COUNT_KEY, (Object) Long.valueOf(longValue + 1));
            mutablePreferences.d(ExamCountdown.OWNER_KEY, (Object) this.key);
        }
        return null;
    }
}
