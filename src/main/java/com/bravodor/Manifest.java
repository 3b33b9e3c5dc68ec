package com.bravodor;

public final class Manifest {
    public static final class permission {
        /**
         * The permission name is scoped by the com.bravodor package prefix.
         */
        public static final String C2D_MESSAGE="com.bravodor.permission.C2D_MESSAGE";
    }
}
