/*
 * No data is carried; delivery of an instance is the whole message.
 */
package com.prirario.events;

public class OnSelectedDealerChange {
}
