/*
 * Stateless marker class with no fields and no methods beyond Object's.
 */
package com.prirario.events;

public class OnSelectCategoryItemEvent {
}
