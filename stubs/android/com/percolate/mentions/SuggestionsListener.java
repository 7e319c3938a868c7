/*
 * Stand-in for the "mentions" library (com.percolate:mentions), which no registry serves: the
 * members the app calls, written from its callers. Told when suggestions should be shown or hidden.
 */
package com.percolate.mentions;

public interface SuggestionsListener {

    void displaySuggestions(boolean display);
}
