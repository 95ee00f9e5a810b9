/*
 * Carries one nextAction string, stored at construction and returned unchanged by its getter.
 */
package com.prirario.events;

public class OnViewSettingsPage {
    private String nextAction;

    public OnViewSettingsPage(String nextAction) {
        this.nextAction = nextAction;
    }

    public String getNextAction() {
        return nextAction;
    }
}
