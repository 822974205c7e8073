package com.evvitia.telenova;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: replies from other threads arrive through it. */
public final class Poll {
    private Poll() {
    }

    public static void until(BooleanSupplier condition) {
        // Fails the test with an assertion after 20 s instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        // A condition that already holds returns at once, without idling the looper.
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in 20 s", System.currentTimeMillis() < end);
            try {
                // The sleep lets other threads deliver their replies. Idling then runs what they
                // posted to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Lets the replies on their way arrive, for half a second. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Keeps the looper running for the whole 500 ms, whatever arrives.
        until(() -> System.currentTimeMillis() > end);
    }
}
