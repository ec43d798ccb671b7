/*
 * String constants for configuration keys; the value of each of the five constants is the same as
 * its own name.
 */
package com.selrolin.welberen;

public interface ConfigKey {
    String EntLabelNumber = "EntLabelNumber";
    String FileLabelNumber = "FileLabelNumber";
    String AppService = "AppService";
    String SearchService = "SearchService";
    String NetworkDiskPath = "NetworkDiskPath";
}
