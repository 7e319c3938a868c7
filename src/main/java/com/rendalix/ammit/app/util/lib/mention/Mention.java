/*
 * Holds one mention for the mentions library. The library reads and moves the mention's name,
 * offset and length in the edited text through the Mentionable methods. The id and the type are
 * read through Mentionable as well, but their setters are not part of it.
 */
package com.rendalix.ammit.app.util.lib.mention;

import com.percolate.mentions.Mentionable;

/**
 * A mention in a text: the name shown, where it sits (offset and length), and the id and type
 * (users, movies, tv_shows, multiplexes) of what it points to.
 */
public class Mention implements Mentionable {

    private String mentionName;
    private String mentionId;
    private String mentionType;
    /**
     * Offset is the index of the mention's first character in the text, and length is its number
     * of characters; a mention covering characters 6 to 9 has offset 6 and length 4.
     */
    private int mentionOffset;
    private int mentionLength;

    /**
     * Leaves the strings null and the offset and length at 0, for the setters to fill in.
     */
    public Mention() {
    }

    /**
     * Arguments come in the order name, id, type, offset, length.
     */
    public Mention(String mentionName, String mentionId, String mentionType, int mentionOffset, int mentionLength) {
        this.mentionName = mentionName;
        this.mentionId = mentionId;
        this.mentionType = mentionType;
        this.mentionOffset = mentionOffset;
        this.mentionLength = mentionLength;
    }

    @Override
    public int getMentionOffset() {
        return mentionOffset;
    }

    @Override
    public void setMentionOffset(int mentionOffset) {
        this.mentionOffset = mentionOffset;
    }

    @Override
    public int getMentionLength() {
        return mentionLength;
    }

    @Override
    public void setMentionLength(int mentionLength) {
        this.mentionLength = mentionLength;
    }

    @Override
    public String getMentionName() {
        return mentionName;
    }

    @Override
    public void setMentionName(String mentionName) {
        this.mentionName = mentionName;
    }

    @Override
    public String getMentionId() {
        return mentionId;
    }

    /**
     * Not declared on Mentionable, so it is reached only through the concrete class.
     */
    public void setMentionId(String mentionId) {
        this.mentionId = mentionId;
    }

    @Override
    public String getMentionType() {
        return mentionType;
    }

    public void setMentionType(String mentionType) {
        this.mentionType = mentionType;
    }
}
