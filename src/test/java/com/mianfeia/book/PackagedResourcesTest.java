/*
 * Checks that the app-name resource resolves to the same string through both generated R classes,
 * and that the installed label is 免费小说.
 */
package com.mianfeia.book;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackagedResourcesTest {

    /** com.beltara.multithread.R hard-codes its id: the packaged resources must answer it. */
    @Test
    public void hardCodedAppNameIdResolvesToTheAppName() {
        // The application context resolves both ids against the same packaged resource table.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.beltara.multithread.R.string.app_name));
        assertEquals("免费小说", context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString());
    }
}
