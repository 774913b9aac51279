package com.fenralia.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK start-up work off the main thread, one task after another.
 */
public class SdkRun {
    /**
     * One thread, so tasks run in the order added and never at once. A task that throws does not
     * stop the later ones.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void addTask(Runnable task) {
        executor.execute(task);
    }
}
