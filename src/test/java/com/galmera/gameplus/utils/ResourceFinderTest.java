/*
 * Looks up a string by name through ResourceFinder, expecting the id from the com.velrizo.sdk R
 * class, the text it resolves to, and 0 for a name with no resource.
 */
package com.galmera.gameplus.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceFinderTest {

    @Test
    public void resolvesResourcesByNameInTheAppPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.velrizo.sdk.R.string.gl_hot_regions, ResourceFinder.getStringId(context, "gl_hot_regions"));
        assertEquals("热门地区", ResourceFinder.getString(context, "gl_hot_regions"));
        assertEquals(0, ResourceFinder.getStringId(context, "gl_no_such_string"));
    }
}
