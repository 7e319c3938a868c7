/*
 * Checks that ListParser.toList turns a JSON payload into a list the caller may change: an array
 * of two feeds keeps its order and its fields, and the literal null gives an empty list rather
 * than none.
 */
package com.rendalix.ammit.app.network.parser;

import com.rendalix.ammit.app.data.model.Feed;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ListParserTest {

    @Test
    public void arrayPayloadGivesAListTheCallerCanChange() {
        List<Feed> feeds = ListParser.toList("[{\"feeds_id\":7,\"feeds_type\":1},{\"feeds_id\":8,\"feeds_type\":3}]", Feed.class);

        assertEquals(2, feeds.size());
        assertEquals(Long.valueOf(8), feeds.get(1).getFeedId());
        assertEquals(3, feeds.get(1).getFeedType());
        // Clearing and then adding prove the list is neither fixed-size nor read-only, since
        // either kind would throw UnsupportedOperationException here.
        feeds.clear();
        feeds.add(new Feed());
        assertEquals(1, feeds.size());
    }

    @Test
    public void nullPayloadGivesAnEmptyListTheCallerCanFill() {
        List<Feed> feeds = ListParser.toList("null", Feed.class);

        assertEquals(0, feeds.size());
        feeds.add(new Feed());
        assertEquals(1, feeds.size());
    }
}
