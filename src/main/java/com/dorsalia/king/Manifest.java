/*
 * Holds the TT_PANGOLIN permission name as a constant for use in code.
 */
package com.dorsalia.king;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.dorsalia.king.openadsdk.permission.TT_PANGOLIN";
    }
}
