/*
 * Stand-in for the "mentions" library (com.percolate:mentions), which no registry serves: the
 * members the app calls, written from its callers. Receives the text typed after "@".
 */
package com.percolate.mentions;

public interface QueryListener {

    void onQueryReceived(String query);
}
