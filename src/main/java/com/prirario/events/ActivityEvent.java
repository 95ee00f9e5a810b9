/*
 * Groups the nested OnStartEvent, which only stores the Bundle passed to its constructor and
 * returns it unchanged.
 */
package com.prirario.events;

import android.os.Bundle;

public class ActivityEvent {

    public static class OnStartEvent {
        private Bundle bundle;

        public OnStartEvent(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
