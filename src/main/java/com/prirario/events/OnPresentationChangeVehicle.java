/*
 * Carries no fields; subscribers can act only on its type.
 */
package com.prirario.events;

public class OnPresentationChangeVehicle {
}
