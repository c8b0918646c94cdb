/*
 * Callback interface with one method that signals an install has finished.
 */
package com.pelrevan.tools;

public interface AppDidInstallFinish {
    void didInstallFinish();
}
