/*
 * Pairs an event type with its EventInfo; eventType is a primitive int, so an absent value reads
 * 0.
 */
package com.bralavia.ptl.impl.umeng.model;

public class TrackEventParam {
    private int eventType;
    private EventInfo eventInfo;

    public int getEventType() { return eventType; }

    public void setEventType(int eventType) { this.eventType = eventType; }

    public EventInfo getEventInfo() { return eventInfo; }

    public void setEventInfo(EventInfo eventInfo) { this.eventInfo = eventInfo; }
}
