/*
 * Message bean holding a url, an on flag and a nested resource path, with getters only.
 */
package com.midero.android.mobile_teaching.bean;

public class UrlBean extends SseBaseBean {

    private String url;
    private boolean on;
    private Resource resource;
    
    /**
     * Unlike the other subclasses, returns the inherited field, so it reflects the last setType
     * call and is null until one is made.
     */
    @Override
    public String getType() {
        return type;
    }

    public boolean isOn() {
        return on;
    }
    
    public String getUrl() {
        return url;
    }
    
    public Resource getResource() {
        return resource;
    }
    
    /**
     * Its getUrl returns the path field.
     */
    public static class Resource {
        private String path;
        
        public String getUrl() {
            return path;
        }
    }
}
