/*
 * Converts post text with inserted mentions to and from a JSON string shaped as {"body": [...]},
 * where each element is either a Text object or a Mention object carrying id, name and
 * mention_type. parseFeedText walks the mentions in the order getInsertedMentions returns them,
 * emitting the text between them as Text entries. unParseFeedText rebuilds the displayed text by
 * joining Text contents and Mention names. unParseFeedMention rebuilds the same text and records
 * where each mention name starts in it. The methods are static and share no state.
 */
package com.rendalix.ammit.app.network.parser;

import android.util.Log;

import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.percolate.mentions.Mentionable;
import com.percolate.mentions.Mentions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextParser {

    private static final String TAG = TextParser.class.getSimpleName();

    public static String parseFeedText(String postContent, Mentions mentions) {

        Log.d(TAG, "postContent: " + postContent);
        StringBuilder postData = new StringBuilder();
        postData.append("{");
        postData.append("\"body\": [");

        List<Mentionable> list = mentions.getInsertedMentions();
        // Index just past the previous mention, where the next pending plain text starts. Mention
        // offsets must ascend and not overlap, or the substring calls throw.
        int end = 0;
        if (list.size() > 0) {
            for (Mentionable mentionable : list) {

                /*To retrieve text before every mention*/
                if (mentionable.getMentionOffset() != end) {
                    // Emits the gap before this mention. Example: content "Hi @Ann ok" with a
                    // mention at offset 3 and length 4 emits Text "Hi " and then sets end to 7.
                    postData.append("{ \"type\":\"Text\", \"text\":" +
                            JSONObject.quote(postContent.substring(end, mentionable.getMentionOffset())) + "},");
                }

                // Moves end past the mention's span, so the next gap or the trailing text starts
                // after it.
                end = mentionable.getMentionOffset() + mentionable.getMentionLength();

                /*To retrieve Mention Name, Id, Type*/
                postData.append("{ \"type\":\"Mention\", \"id\":" + JSONObject.quote(mentionable.getMentionId()) + ", \"name\":" +
                        JSONObject.quote(mentionable.getMentionName()) + ", \"mention_type\":" + JSONObject.quote(mentionable.getMentionType()) + "},");

                Log.d(TAG, "Position of 1st Character in EditText " + mentionable.getMentionOffset());
                Log.d(TAG, "Text " + mentionable.getMentionName());
                Log.d(TAG, "Id " + mentionable.getMentionId());
                Log.d(TAG, "MentionType " + mentionable.getMentionType());
                Log.d(TAG, "Length " + mentionable.getMentionLength());
            }
            // In the example, end 7 is less than length 10, so the tail " ok" becomes the final
            // entry, with no trailing comma.
            if (end < postContent.length()) {
                postData.append("{ \"type\":\"Text\", \"text\":" +
                        JSONObject.quote(postContent.substring(end, postContent.length())) + "}");
            } else {
                // Content ends at a mention, so this removes the comma left after the last Mention
                // entry to keep the array valid.
                postData.deleteCharAt(postData.length() - 1);
            }
        } else {
            // With no mentions the whole content becomes one Text entry. A null postContent
            // becomes the text "null".
            postData.append("{ \"type\":\"Text\", \"text\":" +
                    JSONObject.quote(String.valueOf(postContent)) + "}");
        }
        postData.append("]");
        postData.append("}");

        Log.d(TAG, "postData: " + postData);
        return postData.toString();
    }

    /**
     * Elements whose type is neither Text nor Mention are skipped. If the input is not valid JSON
     * or lacks the expected keys, the input is returned unchanged, so plain text passes through.
     */
    public static String unParseFeedText(String text) {

        StringBuilder builder = new StringBuilder();

        try {

            JSONObject jsonObject = new JSONObject(text);

            JSONArray jsonArray = jsonObject.getJSONArray("body");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                if (object.getString("type").equals("Text")) {
                    builder.append(object.getString("text"));
                } else if (object.getString("type").equals("Mention")) {
                    builder.append(object.getString("name"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return text;
        }
        return builder.toString();
    }

    /**
     * A mention's offset is the builder length after appending its name, minus the name length,
     * which is where the name starts in the rebuilt text. Example: [Text "Hi ", Mention "Ann"]
     * builds "Hi Ann" of length 6, giving offset 3 and length 3. On a JSON error, the mentions
     * collected up to that point are returned.
     */
    public static List<Mention> unParseFeedMention(String text) {

        StringBuilder builder = new StringBuilder();
        List<Mention> mentionList = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(text);
            JSONArray jsonArray = jsonObject.getJSONArray("body");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                if (object.getString("type").equals("Text")) {
                    builder.append(object.getString("text"));
                } else if (object.getString("type").equals("Mention")) {

                    builder.append(object.getString("name"));

                    Mention mention = new Mention(
                            object.getString("name"),
                            object.getString("id"),
                            object.getString("mention_type"),
                            builder.length() - (object.getString("name").length()),
                            object.getString("name").length()
                    );
                    mentionList.add(mention);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The builder is used only for offsets and this log. The rebuilt text itself is not
        // returned.
        Log.d("Util", "unParseFeedText: " + builder.toString());
        return mentionList;
    }
}
