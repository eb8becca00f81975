/*
 * Holds the package's custom permission name as a string constant.
 */
package com.solvoza.tilepuzzle;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solvoza.tilepuzzle.permission.C2D_MESSAGE";
    }
}
