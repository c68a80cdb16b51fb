/*
 * Checks that BlockingNumberStore keeps each number once and deletes only exact matches. stored
 * lists the phone strings in queryAll order, and add wraps each string in a BlockingNumber before
 * storing it; the call-receiver and fragment tests reuse both helpers.
 */
package com.cyroza.sec.model.blocking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.cyroza.sec.model.db.BlockingNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockingNumberStoreTest {

    /** The stored phone numbers, in their order. */
    public static List<String> stored() {
        List<String> phones = new ArrayList<>();
        for (BlockingNumber n : BlockingNumberStore.queryAll()) phones.add(n.phone);
        return phones;
    }

    public static void add(String... phones) {
        for (String p : phones) BlockingNumberStore.addNumber(new BlockingNumber(null, p, "t"));
    }

    @Test
    public void numbersAreStoredOnceAndMatchedExactly() {
        // Only the exact repeat of "123" is dropped; a leading space or a plus sign makes a
        // separate entry.
        add("123", "123", " 123", "+123");
        // A null entry is ignored and leaves the store unchanged.
        BlockingNumberStore.addNumber(null);
        assertEquals(asList("123", " 123", "+123"), stored());
        // Deleting removes only the exact match, and deleting an empty or null number changes
        // nothing.
        BlockingNumberStore.deleteByNumber("123");
        BlockingNumberStore.deleteByNumber("");
        BlockingNumberStore.deleteByNumber(null);
        assertEquals(asList(" 123", "+123"), stored());
    }
}
