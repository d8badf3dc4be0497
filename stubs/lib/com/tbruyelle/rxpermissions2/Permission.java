// Stands in for RxPermissions' Permission: one permission and whether the host granted it.
package com.tbruyelle.rxpermissions2;

/**
 * The library's Permission also has shouldShowRequestPermissionRationale, which this lacks.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
