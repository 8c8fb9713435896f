package com.weldanor.libasynctask;

public final class R {
    private R() {
    }
}
