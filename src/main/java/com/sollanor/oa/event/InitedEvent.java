/*
 * Empty class with no state, so only its type carries any meaning.
 */
package com.sollanor.oa.event;

public class InitedEvent {
}
