/*
 * Base fragment whose subclasses build an Intent from an option plus a source type and a
 * destination type.
 */
package com.cyrafen.module.control.common.ui;

import android.content.Intent;

import com.cyrafen.lib.base.fragment.BaseFragment;

public abstract class BaseIntentFragment extends BaseFragment {
    public abstract Intent createIntent(int option, int srcType, int dstType);
}
