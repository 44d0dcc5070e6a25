/*
 * Holds one process-wide Otto Bus that enforces main-thread use; the private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.evmevex.mindeye.android.server;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EvmevexBusProvider {
    private static final Bus bus = new Bus(ThreadEnforcer.MAIN);
 
    public static Bus getInstance() {
        return bus;
    }
 
    private EvmevexBusProvider() {}
}
