package com.ralrevo.app;

import java.security.Permission;

/**
 * The app ends its process with System.exit; while trapped, that throws this instead, so a test
 * (or the start command) sees the end and goes on.
 */
public class AppExit extends SecurityException {
    public final int status;

    AppExit(int status) {
        super("the app ended its process (exit " + status + ")");
        this.status = status;
    }

    @SuppressWarnings("removal")
    public static void trap() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new AppExit(status);
            }
        });
    }

    @SuppressWarnings("removal")
    public static void release() {
        System.setSecurityManager(null);
    }
}
