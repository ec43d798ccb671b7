/*
 * Collects string fragments for service paths, link parts and query keys. Some start with a slash
 * and some don't, so joining each to a base needs a different separator.
 */
package com.galveza.status.constant;

public class ServiceRequest {
    public static final String WEBSERVICE = "node" ;
    public static final String FLEXSERVICE = "java" ;
    public static final String FM = "fm";
    public static final String OS = "os";
    public static final String ICONSERVICE = "/upload/usericon" ;
    public static final String VIDEOM_EETING = "meeting" ;
    public static final String MULTIUSERSSERVICE = "multiusers/icon" ;
    public static final String CHECK_VERSION = "node/getVersion" ;
    public static final String GOOGLE = "google" ;
    
    /**
     * SHARE_LINK ends in '?', so concatenating it with ENT_LINK gives "/m/share.html?lc=", ready
     * for a value.
     */
    public static final String SHARE_LINK = "/m/share.html?" ;
    public static final String ENT_LINK = "lc=" ;
    public static final String PER_LINK = "pc=" ;
    
    public static final String GET_CAPTCHA = "os/getcaptcha" ;
    
    public static final String GET_OCID = "getocid";
    
}
