/*
 * Round-trips text with mentions through TextParser. parseFeedText writes a field's text and the
 * mentions inserted into it as one string. unParseFeedText gives back the text as shown.
 * unParseFeedMention gives each mention with its offset, length, id, type and name. Robolectric
 * supplies the context that EditText and Mentions need.
 */
package com.rendalix.ammit.app.network.parser;

import android.widget.EditText;

import com.percolate.mentions.Mentions;
import com.percolate.mentions.QueryListener;
import com.percolate.mentions.SuggestionsListener;
import com.rendalix.ammit.app.util.lib.mention.Mention;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextParserTest {

    /**
     * Listeners that do nothing are enough, because the tests insert mentions directly and never
     * use a query or a suggestion list.
     */
    private static Mentions mentionsOn(EditText field) {
        return new Mentions.Builder(RuntimeEnvironment.getApplication(), field)
                .queryListener(new QueryListener() {
                    @Override
                    public void onQueryReceived(String query) {
                    }
                })
                .suggestionsListener(new SuggestionsListener() {
                    @Override
                    public void displaySuggestions(boolean display) {
                    }
                })
                .build();
    }

    private static Mention mention(String name, String id, String type) {
        Mention m = new Mention();
        m.setMentionName(name);
        m.setMentionId(id);
        m.setMentionType(type);
        return m;
    }

    @Test
    public void mentionsWrittenInAnyOrderAreReadBackAtTheirPlaces() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        Mentions mentions = mentionsOn(field);
        // The double space after Tell and the gap before the comma leave room for the two names;
        // the quotes and the backslash must come back unchanged.
        field.setText("Tell  about , \"now\" \\o/");
        // Dune goes in first at 12, before the comma, and Bob then goes in at 5, between the two
        // spaces. Mentions are thus inserted out of text order, and adding Bob shifts Dune from 12
        // to 15.
        field.setSelection(12);
        mentions.insertMention(mention("Dune", "12", "movies"));
        field.setSelection(5);
        mentions.insertMention(mention("Bob", "9", "users"));
        String text = field.getText().toString();

        String written = TextParser.parseFeedText(text, mentions);

        assertEquals("Tell Bob about Dune, \"now\" \\o/", TextParser.unParseFeedText(written));
        List<Mention> read = TextParser.unParseFeedMention(written);
        assertEquals(2, read.size());
        // Offsets index the field's text. So read.get(0) is Bob at 5 with length 3, and
        // read.get(1) is Dune at 15 with length 4: mentions come back in text order, not insertion
        // order.
        assertEquals("Bob", text.substring(read.get(0).getMentionOffset(), read.get(0).getMentionOffset() + read.get(0).getMentionLength()));
        assertEquals("9", read.get(0).getMentionId());
        assertEquals("users", read.get(0).getMentionType());
        assertEquals("Dune", text.substring(read.get(1).getMentionOffset(), read.get(1).getMentionOffset() + read.get(1).getMentionLength()));
        assertEquals("12", read.get(1).getMentionId());
        assertEquals("movies", read.get(1).getMentionType());
    }

    @Test
    public void textWithoutMentionsAndPlainTextShowAsTyped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        Mentions mentions = mentionsOn(field);
        // A typed @name with no inserted mention, and braces and quotes that look like JSON, must
        // stay plain text.
        field.setText("@nobody said {\"body\"}");

        String written = TextParser.parseFeedText(field.getText().toString(), mentions);

        assertEquals("@nobody said {\"body\"}", TextParser.unParseFeedText(written));
        assertTrue(TextParser.unParseFeedMention(written).isEmpty());
        // A plain string that parseFeedText never wrote comes back unchanged and yields no
        // mentions.
        assertEquals("Great ride from start to finish.", TextParser.unParseFeedText("Great ride from start to finish."));
        assertTrue(TextParser.unParseFeedMention("Great ride from start to finish.").isEmpty());
    }

    @Test
    public void aMentionedNameWithQuotesAndABackslashIsReadBackAsTyped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        Mentions mentions = mentionsOn(field);
        field.setText("Hi ");
        field.setSelection(3);
        // The name holds double quotes and a backslash; both must survive in the shown text and in
        // the mention's own name.
        mentions.insertMention(mention("Ann \"Ace\" O\\Neil", "7", "users"));

        String written = TextParser.parseFeedText(field.getText().toString(), mentions);

        assertEquals("Hi Ann \"Ace\" O\\Neil", TextParser.unParseFeedText(written));
        List<Mention> read = TextParser.unParseFeedMention(written);
        assertEquals("Ann \"Ace\" O\\Neil", read.get(0).getMentionName());
        assertEquals("7", read.get(0).getMentionId());
    }
}
