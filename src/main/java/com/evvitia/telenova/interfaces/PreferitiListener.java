/*
 * Single-method listener asked to reload, taking no arguments and returning nothing.
 */
package com.evvitia.telenova.interfaces;

public interface PreferitiListener {
    void reload ();
}
