/*
 * Defines a single log tag constant for the main view package.
 */
package com.prirario.accessories.view.main;

public interface Constant {
    String LOG_TAG = "com.prirario.accessories.tag";
}
