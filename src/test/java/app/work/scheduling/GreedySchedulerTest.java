package app.work.scheduling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.OverwritingInputMerger;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import app.executor.MainThreadExecutor;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Work that is due and has no constraints is started at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreedySchedulerTest {
    static final CountDownLatch ran = new CountDownLatch(1);

    public static final class MarkWorker extends Worker {
        public MarkWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
            super(context, parameters);
        }

        @NonNull
        @Override
        public Result doWork() {
            ran.countDown();
            return Result.success();
        }
    }

    @Test
    public void dueWorkWithoutConstraintsRuns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration.Builder().build();
        ExecutorService serial = Executors.newSingleThreadExecutor();
        MainThreadExecutor taskExecutor = new MainThreadExecutor(serial);
        WorkManagerImpl workManager = new WorkManagerImpl(context, configuration, taskExecutor, true);
        GreedyScheduler scheduler = new GreedyScheduler(context, configuration, taskExecutor, workManager);
        WorkSpec spec = new WorkSpec(UUID.randomUUID().toString(), MarkWorker.class.getName());
        spec.inputMergerClassName = OverwritingInputMerger.class.getName();
        workManager.getWorkDatabase().workSpecDao().insertWorkSpec(spec);

        scheduler.schedule(spec);

        // The worker is started from the main thread, so the main looper is run while waiting.
        for (int i = 0; i < 100 && ran.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ran.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(ran.await(0, TimeUnit.SECONDS));
        serial.shutdown();
    }
}
