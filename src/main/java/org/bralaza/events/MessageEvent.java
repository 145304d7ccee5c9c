/*
 * Plain event data: a message type and a pending-item count.
 */
package org.bralaza.events;

public class MessageEvent {
    public String type;
    public int pendingCount;
}
