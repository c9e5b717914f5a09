/*
 * Holds one call's module, method and params map. The empty constructor with its setters and the
 * full constructor give two ways to fill it.
 */
package com.bralavia.ptl.model;

import java.util.Map;

/** One call across the channel: {module, method, params}. */
public class PtlParamIn {
    private String module;
    private String method;
    /**
     * Null unless set. Nothing here checks the map or copies it, so later changes to the given map
     * show through.
     */
    private Map<String, Object> params;

    public PtlParamIn() {
    }

    public PtlParamIn(String module, String method, Map<String, Object> params) {
        this.module = module;
        this.method = method;
        this.params = params;
    }

    public String getModule() { return module; }

    public void setModule(String module) { this.module = module; }

    public String getMethod() { return method; }

    public void setMethod(String method) { this.method = method; }

    public Map<String, Object> getParams() { return params; }

    public void setParams(Map<String, Object> params) { this.params = params; }
}
