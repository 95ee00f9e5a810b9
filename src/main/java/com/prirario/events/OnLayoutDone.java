/*
 * Has no state; an instance signals only by its type.
 */
package com.prirario.events;

public class OnLayoutDone {
}
