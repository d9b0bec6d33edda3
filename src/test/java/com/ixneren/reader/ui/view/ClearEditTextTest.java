/*
 * Checks that ClearEditText shows its clear icon only while it holds text. The icon is slot 2 of
 * getCompoundDrawables (left, top, right, bottom), which is null when the field is empty, set
 * after text is entered, and null again once the text is set back to empty.
 */
package com.ixneren.reader.ui.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void clearIconShowsWhileThereIsText() {
        ClearEditText edit = new ClearEditText(RuntimeEnvironment.getApplication());
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setText("我的书单");
        assertNotNull(edit.getCompoundDrawables()[2]);

        edit.setText("");
        assertNull(edit.getCompoundDrawables()[2]);
    }
}
