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
        db.addContact(new DatabaseElement("41", "3"));
        db.addContact(new DatabaseElement("42", "7"));

        assertEquals("7", db.getContact(42).getPozicija());
        assertEquals(2, db.getContactsCount());

        db.deleteContact(42);
        assertNull(db.getContact(42));
        assertEquals("3", db.getContact(41).getPozicija());
    }
}
