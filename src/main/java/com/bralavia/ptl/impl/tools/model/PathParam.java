/*
 * Holds the file path, which SaveImageToGalleryExecute requires to name an existing file.
 */
package com.bralavia.ptl.impl.tools.model;

public class PathParam {
    private String path;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
