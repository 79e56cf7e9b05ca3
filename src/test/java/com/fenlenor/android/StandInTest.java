/*
 * Base class for the job tests. The stub servers start once before a test class and stop after it.
 * Before each test two static singletons are cleared, so that each test sees a fresh app. signIn
 * creates a user on the stub and stores its login on the phone. openLink starts MainActivity with
 * a deep_link extra and polls the main looper until the shown page is of the wanted type and
 * passes the caller's ready check.
 */
package com.fenlenor.android;

import app.network.RetrofitProvider;
import app.session.StudentSession;

import com.fenlenor.android.data.AppDatabase;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.view.activity.MainActivity;

import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The job tests' host: the stand-in servers run for each test class; each test is a fresh app. */
public abstract class StandInTest {

    @BeforeClass
    public static void startServers() {
        // Before MyApp is created, so that every client the app builds points at this machine.
        StubServers.start();
    }

    @AfterClass
    public static void stopServers() {
        // netty's threads would keep the JVM alive.
        StubServers.stop();
    }

    @Before
    public void freshProcess() {
        // Robolectric makes a new Application for each test but keeps the app's statics. The
        // Retrofit client would send the first test's saved session, and the database singleton
        // would hold an earlier test's rows (its unfinished sessions, its home snapshot).
        RetrofitProvider.retrofit = null;
        // Cleared together with the Retrofit client, so both are rebuilt against this test's
        // Application and session.
        AppDatabase.instance = null;
    }

    /**
     * Opens the home screen as a link reaching it does (its deep_link extra), into main[0], and runs
     * the main looper until the page it shows is of that type and ready.
     */
    static <T extends Fragment> T openLink(String link, Class<T> type, MainActivity[] main, Predicate<T> ready) throws Exception {
        // The same extra a link sets, so the activity routes to that page on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("deep_link", link);
        main[0] = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment[] page = new Fragment[1];
        // The page is read again on each poll; isInstance is false while another page or none is
        // shown, which keeps the cast and the ready check from running too early.
        LoginTest.awaitMain(() -> type.isInstance(page[0] = main[0].getSupportFragmentManager().findFragmentById(R.id.container_mobile_layer))
                && ready.test(type.cast(page[0])));
        return type.cast(page[0]);
    }

    /** A student the server knows, signed in as the login stores it (OtpVerifyCallback), online. */
    static ApiStub.User signIn(String phone, String firstName, String lastName) {
        // The user must exist on the stub before a token can be issued for it.
        ApiStub.User user = StubServers.api.addUser(phone, firstName, lastName);
        // The token, id and display name are saved as the login saves them, so the app starts
        // already signed in.
        StudentSession.saveLogin(RuntimeEnvironment.getApplication(), StubServers.api.issueToken(user), user.id, user.displayName());
        StartProgram.deviceOnline();
        return user;
    }
}
