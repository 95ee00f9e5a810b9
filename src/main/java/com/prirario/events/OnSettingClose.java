/*
 * Has no fields or methods; its type alone is the signal.
 */
package com.prirario.events;

public class OnSettingClose {
}
