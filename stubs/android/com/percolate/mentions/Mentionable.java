/*
 * Stand-in for the "mentions" library (com.percolate:mentions), which no registry serves: the
 * members the app calls, written from its callers. A mention inserted into an EditText.
 */
package com.percolate.mentions;

public interface Mentionable {

    int getMentionOffset();

    void setMentionOffset(int offset);

    int getMentionLength();

    void setMentionLength(int length);

    String getMentionName();

    void setMentionName(String name);

    String getMentionId();

    String getMentionType();
}
