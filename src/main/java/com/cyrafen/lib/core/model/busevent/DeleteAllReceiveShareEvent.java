/*
 * Event object carrying one int user position, set at construction and read back unchanged through
 * its getter.
 */
package com.cyrafen.lib.core.model.busevent;

public class DeleteAllReceiveShareEvent {
    private int userPosition;

    public DeleteAllReceiveShareEvent(int userPosition) {
        this.userPosition = userPosition;
    }

    public int getUserPosition() {
        return userPosition;
    }
}
