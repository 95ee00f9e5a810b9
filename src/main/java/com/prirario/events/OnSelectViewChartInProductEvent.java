/*
 * An empty class; only the instance's type conveys anything.
 */
package com.prirario.events;

public class OnSelectViewChartInProductEvent {
}
