/*
 * Holds one boolean flag, fixed at construction and read back through getActivateTimer.
 */
package com.prirario.events;

public class OnActivateTimeout {
    private boolean activateTimer;

    public OnActivateTimeout(boolean activateTimer) {
        this.activateTimer = activateTimer;
    }

    public boolean getActivateTimer() {
        return activateTimer;
    }
}
