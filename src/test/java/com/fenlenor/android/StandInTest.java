package com.fenlenor.android;

import app.network.RetrofitProvider;
import app.session.StudentSession;

import com.fenlenor.android.data.AppDatabase;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
        AppDatabase.instance = null;
    }

    /** A student the server knows, signed in as the login stores it (OtpVerifyCallback), online. */
    static ApiStub.User signIn(String phone, String firstName, String lastName) {
        ApiStub.User user = StubServers.api.addUser(phone, firstName, lastName);
        StudentSession.saveLogin(RuntimeEnvironment.getApplication(), StubServers.api.issueToken(user), user.id, user.displayName());
        StartProgram.deviceOnline();
        return user;
    }
}
