/*
 * Declares nothing, so every instance is interchangeable with any other.
 */
package com.prirario.events;

public class OnShowVehicle {
}
