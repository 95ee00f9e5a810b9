/*
 * An empty type; instances carry no data beyond their class.
 */
package com.prirario.events;

public class OnUpdateProductInfo {
}
