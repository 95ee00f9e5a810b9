/*
 * Holds no fields or methods, so an instance carries only its type.
 */
package com.prirario.events;

public class OnCartUpdate {
}
