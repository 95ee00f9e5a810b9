/*
 * Holds no data; the privacy screens return to VehicleActivity whenever one is delivered.
 */
package com.prirario.events;

public class OnReachedTimeout {
}
