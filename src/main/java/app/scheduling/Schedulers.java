/*
 * Marks eligible WorkManager work specs as scheduled and hands them to schedulers: b reads two
 * lists in one database transaction and stamps one of them through a. It then gives the stamped
 * list to schedulers with limited slots and the broader list to the rest.
 */
package app.scheduling;

import L0.b_2;
import androidx.work.Logger;
import L0.v_2;
import androidx.work.impl.Scheduler;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class Schedulers {
    public static final String a = Logger.tagWithPrefix("Schedulers");

    /**
     * Stamps each spec with the current wall-clock time, and an empty list writes nothing; clock
     * is only null-checked through getClass, because the time comes from System.currentTimeMillis.
     */
    public static void a(WorkSpecDao workSpecDao, v_2 clock, List<WorkSpec> workSpecs) {
        if (workSpecs.size() > 0) {
            clock.getClass();
            long timestamp = System.currentTimeMillis();
            for (WorkSpec workSpec : workSpecs) {
                workSpecDao.markWorkSpecScheduled(workSpec.id, timestamp);
            }
        }
    }

    public static void b(b_2 configuration, WorkDatabase workDatabase, List<Scheduler> schedulers) {
        // A null or empty scheduler list returns before the database is touched.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        ArrayList eligibleSpecs;
        ArrayList allSpecs;
        try {
            // work-runtime 2.8.1 keeps content-uri work in the eligible list, so there are no extra specs.
            ArrayList extraSpecs = new ArrayList();
            a(workSpecDao, configuration.c, extraSpecs);
            // Only the list limited by configuration.j is marked scheduled, inside the same
            // transaction as the reads.
            eligibleSpecs = new ArrayList(workSpecDao.getEligibleWorkForScheduling(configuration.j));
            a(workSpecDao, configuration.c, eligibleSpecs);
            eligibleSpecs.addAll(extraSpecs);
            // allSpecs is read without being marked and is capped by MAX_GREEDY_SCHEDULER_LIMIT.
            allSpecs = new ArrayList(workSpecDao.getAllEligibleWorkSpecsForScheduling(Scheduler.MAX_GREEDY_SCHEDULER_LIMIT));
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        if (eligibleSpecs.size() > 0) {
            WorkSpec[] specArray = (WorkSpec[]) eligibleSpecs.toArray(new WorkSpec[eligibleSpecs.size()]);
            for (Scheduler scheduler : schedulers) {
                // Schedulers with limited slots get only the marked eligible specs, while the
                // others get allSpecs below.
                if (scheduler.hasLimitedSchedulingSlots()) {
                    scheduler.schedule(specArray);
                }
            }
        }
        if (allSpecs.size() > 0) {
            WorkSpec[] specArray2 = (WorkSpec[]) allSpecs.toArray(new WorkSpec[allSpecs.size()]);
            for (Scheduler scheduler2 : schedulers) {
                if (!scheduler2.hasLimitedSchedulingSlots()) {
                    scheduler2.schedule(specArray2);
                }
            }
        }
    }
}
