/*
 * Drives FtpService through start intents against a local Apache FtpServer, then checks what the
 * server records: its count of logged-in sessions and the files under its root. Each test gets a
 * fresh root from the TemporaryFolder rule and a new server. Each action is a new service instance
 * started with an int type extra and a dir or path extras. Effects are polled with await. Teardown
 * logs out and waits for zero logins before stopping the server.
 */
package com.valvolia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FtpServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalFtpServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalFtpServer(app, folder.newFolder("root"));
    }

    @After
    public void stopServer() throws Exception {
        // Type 1 logs out, as logoutEndsTheSession shows; the server is stopped only once no
        // session is left on it.
        start(new Intent().putExtra("type", 1));
        await(() -> server.logins() == 0);
        server.stop();
    }

    private void start(Intent intent) {
        // Robolectric only records started services, so this builds, creates and starts one
        // itself, with start flags 0 and start id 1.
        Robolectric.buildService(FtpService.class, intent).create().startCommand(0, 1);
    }

    private void start(int type, String key, String value) {
        start(new Intent().putExtra("type", type).putExtra(key, value));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, then fails if the condition is still false;
        // it only sleeps and never runs the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void mainActivityStartsTheServiceThatLogsIn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FtpService.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("type", -1));
        start(started);
        await(() -> server.logins() == 1);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        start(new Intent().putExtra("type", 0));
        await(() -> server.logins() == 1);
        start(new Intent().putExtra("type", 1));
        await(() -> server.logins() == 0);
    }

    @Test
    public void createOpenAndRemoveDirectories() throws Exception {
        // The name is sent with a trailing space, yet the directory checked is pub.
        start(3, "dir", "pub ");
        await(() -> new File(server.root, "pub").isDirectory());
        // Entering pub gets no wait of its own: inner turning up under pub shows the change took
        // effect first.
        start(2, "dir", "pub");
        start(3, "dir", "inner");
        await(() -> new File(server.root, "pub/inner").isDirectory());
        start(4, "dir", "inner");
        await(() -> !new File(server.root, "pub/inner").exists());
    }

    @Test
    public void uploadThenDeleteAFile() throws Exception {
        new File(server.root, "in").mkdir();
        File local = folder.newFile("report.txt");
        Files.write(local.toPath(), "news".getBytes());
        // Type 6 uploads localPath into the servicePath directory under the file's own name; a
        // length of 4, the bytes of news, marks the whole upload.
        start(new Intent().putExtra("type", 6).putExtra("servicePath", "/in").putExtra("localPath", local.getPath()));
        File uploaded = new File(server.root, "in/report.txt");
        await(() -> uploaded.length() == 4);
        start(5, "dir", "/in/report.txt");
        await(() -> !uploaded.exists());
    }

    @Test
    public void aFailedActionLeavesTheNextOneToRun() throws Exception {
        // Both removals name things that do not exist; the directory made afterwards shows the
        // failures leave the next action to run.
        start(4, "dir", "missing");
        start(5, "dir", "missing.txt");
        start(3, "dir", "after");
        await(() -> new File(server.root, "after").isDirectory());
    }
}
