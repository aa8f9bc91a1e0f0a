package com.dalretra.adunify.vivo;

public final class R {

    private R() {
    }
}
