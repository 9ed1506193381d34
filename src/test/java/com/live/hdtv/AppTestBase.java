/*
 * Base for Robolectric tests that drive MainActivity the way a user would. start builds a fresh
 * activity and destroys the previous one first. Tests point station addresses at the MockWebServer
 * through url, pump the main looper with waitFor or idle while io threads finish, and then inspect
 * list views, files under HDTV and the played addresses logged under the QSVideo tag. Static state
 * in MainActivity outlives a test, so selcode is reset before each one, and tearDown destroys the
 * activity and shuts the server down.
 */
package com.live.hdtv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.live.hdtv.Utils.Tv;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** Starts MainActivity as the app does, with a local mock server as every station it reads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * JUnit creates a new instance for every test, so each test gets its own server.
     */
    protected final MockWebServer server = new MockWebServer();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected final File hdtv = new File(Environment.getExternalStorageDirectory(), "HDTV");

    @Before
    public void resetDecoderChoice() {
        // A static field keeps its value from the previous test, so decoder choice 2 is set again
        // before every test.
        MainActivity.selcode = 2;
    }

    @After
    public void tearDown() throws IOException {
        if (controller != null) {
            // The activity is taken through pause, stop and destroy in that order before the
            // server is shut down.
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    protected MainActivity start() {
        // Lets one test restart the app, destroying the running activity before the new one is
        // built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected String url(String path) {
        return server.url(path).toString();
    }

    /** Runs the main looper until the condition holds (work comes back from io threads), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, so one that already holds returns at once. At the
        // deadline the method returns without failing, and the test's own assertions report the
        // problem.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
        }
    }

    protected static void idle(long millis) {
        // idleFor runs main-looper tasks due within the span on Robolectric's clock. The real
        // sleep gives io threads wall-clock time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The player stand-in's log of plays: "play <address> <decoder>". */
    protected static List<String> plays() {
        List<String> plays = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QSVideo")) {
            plays.add(item.msg);
        }
        return plays;
    }

    protected static String lastPlay() {
        List<String> plays = plays();
        // Returns "" when nothing has been played yet.
        return plays.isEmpty() ? "" : plays.get(plays.size() - 1);
    }

    protected ListView list(int id) {
        return activity.findViewById(id);
    }

    protected List<String> names(int id) {
        List<String> names = new ArrayList<>();
        ListView listView = list(id);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Every adapter item is cast to Tv, so a list holding other types throws
            // ClassCastException.
            names.add(((Tv) listView.getAdapter().getItem(i)).getTvname());
        }
        return names;
    }

    protected void click(int id, int position) {
        ListView listView = list(id);
        // Calls the listener directly, with a null view and the position used as the id, so the
        // listener must not touch the row view.
        listView.getOnItemClickListener().onItemClick(listView, null, position, position);
    }

    protected void write(File file, String text) throws IOException {
        // Missing parent folders, such as HDTV/udp, are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    protected static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        // Reads private fields. Only fields declared on the object's exact class are found, not
        // inherited ones.
        field.setAccessible(true);
        return field.get(owner);
    }
}
