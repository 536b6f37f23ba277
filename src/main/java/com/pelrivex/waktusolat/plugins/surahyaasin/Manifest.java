package com.pelrivex.waktusolat.plugins.surahyaasin;

/**
 * Declare C2D_MESSAGE permission according to package name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * The permission name must begin with this app's package name.
         */
        public static final String C2D_MESSAGE="com.pelrivex.waktusolat.plugins.surahyaasin.permission.C2D_MESSAGE";
    }
}
