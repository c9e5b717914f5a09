/*
 * Holds one flag, allowsEditing, a primitive boolean that reads false when never set.
 */
package com.bralavia.ptl.impl.tools.model;

public class TakePhotoParam {
    private boolean allowsEditing;

    public boolean getAllowsEditing() { return allowsEditing; }

    public void setAllowsEditing(boolean allowsEditing) { this.allowsEditing = allowsEditing; }
}
