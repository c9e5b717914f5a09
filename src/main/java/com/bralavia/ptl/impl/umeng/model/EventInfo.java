/*
 * Describes one tracked event: a page action code, a page name, an event id and a free map of
 * extra values.
 */
package com.bralavia.ptl.impl.umeng.model;

import java.util.List;
import java.util.Map;

public class EventInfo {
    /**
     * Boxed, so an absent page action stays null instead of becoming 0.
     */
    private Integer pageAction;
    private String pageName;
    private String eventID;
    /**
     * Values are typed Object, so the map holds whatever the parsed input yields; nothing here
     * checks the value types.
     */
    private Map<String,Object> actionInfo;

    public Integer getPageAction() { return pageAction; }

    public void setPageAction(Integer pageAction) { this.pageAction = pageAction; }

    public String getPageName() { return pageName; }

    public void setPageName(String pageName) { this.pageName = pageName; }

    public String getEventID() { return eventID; }

    public void setEventID(String eventID) { this.eventID = eventID; }

    public Map<String,Object> getActionInfo() { return actionInfo; }

    public void setActionInfo(Map<String,Object> actionInfo) { this.actionInfo = actionInfo; }
}
