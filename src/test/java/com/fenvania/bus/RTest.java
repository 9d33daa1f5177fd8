/*
 * Uses reflection over the nested R classes to check how their int constants relate. The first
 * test requires each named styleable array to be sorted, and every Name_attr index to select that
 * attr's id. The second test tracks all ids and per-type blocks in two maps shared across every
 * nested type except styleable.
 */
package com.fenvania.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class RTest {

    @Test
    public void eachStyleableIndexPicksItsAttrFromASortedArray() throws Exception {
        String[] styleables = {"AdsAttrs", "LoadingImageView", "SignInButton"};
        for (String name : styleables) {
            int[] array = (int[]) R.styleable.class.getField(name).get(null);
            for (int i = 1; i < array.length; i++) {
                assertTrue(name + " is not in ascending order", array[i - 1] < array[i]);
            }
            int indexes = 0;
            for (Field field : R.styleable.class.getFields()) {
                if (field.getType() != int.class || !field.getName().startsWith(name + "_")) {
                    continue;
                }
                String attr = field.getName().substring(name.length() + 1);
                // The index constant is a position in the array, so SignInButton_x equal to 2
                // requires array[2] to equal R.attr.x.
                assertEquals(field.getName(), R.attr.class.getField(attr).getInt(null), array[field.getInt(null)]);
                indexes++;
            }
            // A count differing from the array length means an array slot or an index field is
            // unaccounted for.
            assertEquals(name + " has a slot without its index", array.length, indexes);
        }
    }

    @Test
    public void idsAreUniqueAndEachTypeKeepsToItsOwnBlock() throws Exception {
        Map<Integer, String> byId = new HashMap<>();
        Map<Integer, String> byBlock = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            Integer block = null;
            for (Field field : type.getFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                // put returns the earlier name for a repeated id, so any non-null result fails.
                assertNull(name + " shares its id", byId.put(id, name));
                assertEquals(name + " is outside the app's package", 0x7f, id >>> 24);
                if (block == null) {
                    // The first field fixes the type's block from its top 16 bits, and a second
                    // type claiming it fails.
                    block = id >>> 16;
                    assertNull(type.getSimpleName() + " shares its block", byBlock.put(block, type.getSimpleName()));
                }
                assertEquals(name + " is outside its type's block", block.intValue(), id >>> 16);
            }
        }
    }
}
