/*
 * Carries no data; an instance conveys nothing beyond its type.
 */
package com.prirario.events;

public class OnDealerChangeMode {
}
