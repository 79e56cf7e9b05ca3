package app.scheduling;

import L0.b_2;
import L0.t_2;
import L0.v_2;
import M0.h_2;
import U0.p_2;
import U0.q_2;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands pending work specs to the registered schedulers.
 */
public abstract class Schedulers {
    public static final String a = t_2.f("Schedulers");

    /**
     * All specs in one call get the same timestamp, taken from the system wall clock. An empty
     * list writes nothing.
     */
    public static void a(q_2 workSpecDao, v_2 clock, ArrayList<p_2> workSpecs) {
        if (workSpecs.size() > 0) {
            clock.getClass();
            long timestamp = System.currentTimeMillis();
            for (p_2 workSpec : workSpecs) {
                workSpecDao.n(timestamp, workSpec.a);
            }
        }
    }

    public static void b(b_2 configuration, WorkDatabase workDatabase, List<h_2> schedulers) {
        // A null or empty scheduler list returns before any transaction is opened.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }
        q_2 workSpecDao = workDatabase.u();
        workDatabase.c();
        ArrayList eligibleSpecs;
        ArrayList allSpecs;
        try {
            ArrayList extraSpecs = workSpecDao.d();
            a(workSpecDao, configuration.c, extraSpecs);
            eligibleSpecs = workSpecDao.c(configuration.j);
            a(workSpecDao, configuration.c, eligibleSpecs);
            // Extra specs are appended after the eligible ones, so they come last in the array.
            eligibleSpecs.addAll(extraSpecs);
            allSpecs = workSpecDao.b();
            workDatabase.n();
        } finally {
            workDatabase.j();
        }
        // Schedulers for which e() is true get the eligible and extra specs. The others get the
        // list from b(). Both calls happen after the transaction has closed.
        if (eligibleSpecs.size() > 0) {
            p_2[] specArray = (p_2[]) eligibleSpecs.toArray(new p_2[eligibleSpecs.size()]);
            for (h_2 scheduler : schedulers) {
                if (scheduler.e()) {
                    scheduler.c(specArray);
                }
            }
        }
        if (allSpecs.size() > 0) {
            p_2[] specArray2 = (p_2[]) allSpecs.toArray(new p_2[allSpecs.size()]);
            for (h_2 scheduler2 : schedulers) {
                if (!scheduler2.e()) {
                    scheduler2.c(specArray2);
                }
            }
        }
    }
}
