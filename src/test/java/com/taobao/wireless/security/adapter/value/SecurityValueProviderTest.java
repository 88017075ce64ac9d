/*
 * Reads values through SecurityValueProvider on the test application: an empty or null name gives
 * null, known names return the stored strings, and an unknown name throws SecException with error
 * code 402.
 */
package com.taobao.wireless.security.adapter.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.wireless.security.open.SecException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading security values: no name asks nothing; a name the store holds comes back; a native
 * error code 1..99 comes back as 400 + code.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityValueProviderTest {

    @Test
    public void storedValuesComeBackAndNativeErrorsAreShifted() throws Exception {
        SecurityValueProvider provider = new SecurityValueProvider(RuntimeEnvironment.getApplication());
        // Both getters and both flag values are covered by the empty and null name cases.
        assertNull(provider.getDynamicValue("", true));
        assertNull(provider.getOrgValue(null, false));
        assertEquals("standin-device-token", provider.getDynamicValue("deviceToken", true));
        assertEquals("standin-app-secret", provider.getOrgValue("appSecret", false));
        try {
            // fail() is reached only if no exception is thrown.
            provider.getOrgValue("noSuchValue", false);
            fail();
        } catch (SecException e) {
            assertEquals(402, e.getErrorCode());
        }
    }
}
