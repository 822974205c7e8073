/*
 * Receives the chosen suggerimento string through its single method.
 */
package com.evvitia.telenova.interfaces;

public interface SearchSuggerimentoCallback {
    void onSuggerimentoScelto (String suggerimento);
}
