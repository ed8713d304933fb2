/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package org.cocos2dx.jamms.noel;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "org.cocos2dx.jamms.noel.permission.C2D_MESSAGE";
    }
}
