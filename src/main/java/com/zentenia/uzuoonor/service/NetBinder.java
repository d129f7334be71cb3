/*
 * Gives bound clients in this package a reference to the running NetService.
 */
package com.zentenia.uzuoonor.service;

import android.os.Binder;

public class NetBinder extends Binder {

    final NetService service;

    public NetBinder(NetService service) {
        this.service = service;
    }

}
