/*
 * Holds shared constants: a first-run key, its two flag values and an action string.
 */
package calderio.j5.config;

public class MyConfig {
    public static final String IS_FIRST_RUN = "isFirstRun";
    public static final int IS_FIRST = -1;
    public static final int NOT_FIRST = 1;

    public static final String action ="sleepDataUpdate.action";

}
