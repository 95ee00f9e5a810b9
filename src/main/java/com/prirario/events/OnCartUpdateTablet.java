/*
 * Declares no state; subscribers can tell it apart only by its class.
 */
package com.prirario.events;

public class OnCartUpdateTablet {
}
