/*
 * Empty marker interface with no methods, implemented by AppInfo.
 */
package com.bradeto.erecording.data;

public interface Data {
}
