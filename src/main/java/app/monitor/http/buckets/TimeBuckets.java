/*
 * Holds two fixed sets of millisecond bucket bounds, a coarse one and a fine one, which are
 * returned through getters. Both instance fields point at the static default arrays.
 */
package app.monitor.http.buckets;

public class TimeBuckets {
    public static final int[] coarseDefaults = {300, 600, 1000, 1500, 2200, 3000, 6000};
    public static final int[] fineDefaults = {10, 50, 100, 200, 400, 800, 1000, 1500, 2000, 3000, 4000, 5000, 6000, 8000};
    /**
     * This field can be reassigned, but it starts as the same array object as coarseDefaults.
     * Writing to its elements therefore changes the shared defaults.
     */
    public int[] coarseBounds = coarseDefaults;
    public final int[] fineBounds = fineDefaults;

    public final int[] getFineBounds() {
        return fineBounds;
    }

    public final int[] getCoarseBounds() {
        return coarseBounds;
    }
}
