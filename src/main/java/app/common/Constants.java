/*
 * Shared intent extra keys and one executor for background work.
 */
package app.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Constants {
    /**
     * CollageActivity reads its output path under this key.
     */
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_VALUE = "extra_value";
    public static final String EXTRA_RATE = "extra_rate";

    /**
     * Background thread for saving photos and collages. Tasks run one at a time, in order.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
