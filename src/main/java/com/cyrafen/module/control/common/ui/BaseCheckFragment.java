/*
 * Base fragment holding one checked flag per entry; hasAnyChecked scans it and returns false for
 * an empty array, and subclasses implement refreshChecks.
 */
package com.cyrafen.module.control.common.ui;

import com.cyrafen.lib.base.fragment.BaseFragment;

public abstract class BaseCheckFragment extends BaseFragment {
    public boolean[] checked;
    protected boolean enabled;

    protected boolean hasAnyChecked() {
        for (boolean chk : checked) {
            if (chk) {
                return true;
            }
        }

        return false;
    }

    public abstract void refreshChecks();
}
