package com.cyrafen.common.model;

public final class R {
    private R() {
    }
}
