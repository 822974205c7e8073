/*
 * Reports whether a checked file was found or not found.
 */
package com.evvitia.telenova.interfaces;

public interface FileExistsListener {
    void onFileExists ();
    void onNotFileExists ();
}
