/*
 * Validates the text in a TextInputLayout as a password after every edit. It shows the given error
 * message when InputValidator rejects the text and turns the error off otherwise.
 */
package com.cyrafen.module.login.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.commonsdk.utils.InputValidator;

public class InputErrorWatcher implements TextWatcher {
    private TextInputLayout inputLayout;
    private String errorMessage;
    /**
     * Re-entry guard: while a check runs, any afterTextChanged triggered from inside it returns at
     * once.
     */
    private boolean checking = false;
    public InputErrorWatcher(TextInputLayout inputLayout, String errorMessage) {
        this.inputLayout = inputLayout;
        this.errorMessage = errorMessage;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (checking) {
            return;
        }

        checking = true;

        // Reads the text from the layout's own EditText rather than from s, and does nothing when
        // the layout has no EditText.
        if (inputLayout.getEditText() != null) {
            if (!InputValidator.isValidPassword(inputLayout.getEditText().getText().toString())) {
                // A valid entry only disables the error, so the message stays set for the next
                // failure.
                inputLayout.setError(errorMessage);
                inputLayout.setErrorEnabled(true);
            } else {
                inputLayout.setErrorEnabled(false);
            }
        }

        checking = false;
    }
}
