package app.videodetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The video SDK's tests run with the backend stand-in up. */
public abstract class SdkTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, frames included, until done holds (answers come from worker threads). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
