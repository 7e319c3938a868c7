/*
 * Stand-in for the "mentions" library (com.percolate:mentions), which no registry serves: the
 * members the app calls, written from its callers. Watches an EditText for "@query", reports the
 * query, inserts chosen mentions in colour and keeps track of where they are.
 */
package com.percolate.mentions;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Mentions {

    /** Same blue the app uses for mentions in shown posts. */
    private static final int MENTION_COLOR = Color.BLUE;

    private final EditText editText;
    private final QueryListener queryListener;
    private final SuggestionsListener suggestionsListener;
    /** Inserted mentions, each with the colour span that marks its text. */
    private final List<Inserted> inserted = new ArrayList<>();
    /** Start ("@") and end of the query being typed; queryStart is -1 when there is none. */
    private int queryStart = -1;
    private int queryEnd;
    /** End of the text changed last, where the cursor is after typing. */
    private int changeEnd;
    private boolean inserting;

    private Mentions(Builder builder) {
        editText = builder.editText;
        queryListener = builder.queryListener;
        suggestionsListener = builder.suggestionsListener;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMentions(s);
                if (!inserting) {
                    findQuery(s);
                }
            }
        });
    }

    /**
     * Replaces the "@query" being typed (or, without one, inserts at the cursor) by the mention's
     * name, colours it and records its offset and length on the mention.
     */
    public void insertMention(Mentionable mention) {
        Editable text = editText.getText();
        int start;
        int end;
        if (queryStart >= 0) {
            start = queryStart;
            end = queryEnd;
        } else {
            start = editText.getSelectionEnd();
            if (start < 0) {
                start = text.length();
            }
            end = start;
        }
        String name = mention.getMentionName();
        inserting = true;
        text.replace(start, end, name);
        inserting = false;
        ForegroundColorSpan span = new ForegroundColorSpan(MENTION_COLOR);
        text.setSpan(span, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mention.setMentionOffset(start);
        mention.setMentionLength(name.length());
        inserted.add(new Inserted(mention, span));
        editText.setSelection(start + name.length());
        if (queryStart >= 0) {
            queryStart = -1;
            suggestionsListener.displaySuggestions(false);
        }
    }

    /** The mentions still in the text, in text order. */
    public List<Mentionable> getInsertedMentions() {
        updateMentions(editText.getText());
        List<Mentionable> list = new ArrayList<>();
        for (Inserted m : inserted) {
            list.add(m.mention);
        }
        Collections.sort(list, new Comparator<Mentionable>() {
            @Override
            public int compare(Mentionable a, Mentionable b) {
                return a.getMentionOffset() - b.getMentionOffset();
            }
        });
        return list;
    }

    /**
     * Moves each mention's offset to where its span now starts. A mention whose text is gone or
     * was edited (its span no longer covers exactly its name) is dropped with its colour.
     */
    private void updateMentions(Editable text) {
        Iterator<Inserted> it = inserted.iterator();
        while (it.hasNext()) {
            Inserted m = it.next();
            int start = text.getSpanStart(m.span);
            int end = text.getSpanEnd(m.span);
            if (start < 0 || !text.subSequence(start, end).toString().equals(m.mention.getMentionName())) {
                text.removeSpan(m.span);
                it.remove();
            } else {
                m.mention.setMentionOffset(start);
            }
        }
    }

    /**
     * Looks for "@" (at the start or after a space) followed by at least one character in the
     * word that ends where the text was last changed, and reports it as the query.
     */
    private void findQuery(Editable text) {
        int end = Math.min(changeEnd, text.length());
        int at = end - 1;
        while (at >= 0 && text.charAt(at) != '@' && !Character.isWhitespace(text.charAt(at))) {
            at--;
        }
        boolean found = at >= 0 && text.charAt(at) == '@'
                && (at == 0 || Character.isWhitespace(text.charAt(at - 1)));
        while (found && end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        if (found && end - at > 1) {
            boolean wasShown = queryStart >= 0;
            queryStart = at;
            queryEnd = end;
            if (!wasShown) {
                suggestionsListener.displaySuggestions(true);
            }
            queryListener.onQueryReceived(text.subSequence(at + 1, end).toString());
        } else if (queryStart >= 0) {
            queryStart = -1;
            suggestionsListener.displaySuggestions(false);
        }
    }

    private static class Inserted {
        final Mentionable mention;
        final ForegroundColorSpan span;

        Inserted(Mentionable mention, ForegroundColorSpan span) {
            this.mention = mention;
            this.span = span;
        }
    }

    public static class Builder {

        private final EditText editText;
        private QueryListener queryListener;
        private SuggestionsListener suggestionsListener;

        public Builder(Context context, EditText editText) {
            this.editText = editText;
        }

        public Builder queryListener(QueryListener queryListener) {
            this.queryListener = queryListener;
            return this;
        }

        public Builder suggestionsListener(SuggestionsListener suggestionsListener) {
            this.suggestionsListener = suggestionsListener;
            return this;
        }

        public Mentions build() {
            return new Mentions(this);
        }
    }
}
