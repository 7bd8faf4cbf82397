/*
 * Checks DatabaseHandler's widget rows on their own: rows keyed by widget id are counted, found by
 * id and deleted one at a time without touching the others.
 */
package com.jalsato;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void widgetRowIsStoredFoundByIdAndDeleted() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addWidget(new DatabaseElement("41", "3"));
        db.addWidget(new DatabaseElement("42", "7"));

        // The first constructor argument is looked up as the id, and the second is read back as
        // the position.
        assertEquals("7", db.getWidget(42).getPozicija());
        assertEquals(2, db.getWidgetsCount());

        db.deleteWidget(42);
        assertNull(db.getWidget(42));
        assertEquals("3", db.getWidget(41).getPozicija());
    }
}
