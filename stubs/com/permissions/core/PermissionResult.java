/*
 * Stand-in for RxPermissions' per-permission result (not served): one permission's answer.
 */
package com.permissions.core;

public final class PermissionResult {
    public final String name;
    public final boolean granted;
    /** True when the user denied it but may still be asked again. */
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
