package com.fm.citycraft.zm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * The permission name begins with this package name, so they must change together.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fm.citycraft.zm.permission.JPUSH_MESSAGE";
    }
}
