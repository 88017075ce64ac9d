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
 * Reading security values: no name asks nothing; a native error code 1..99 comes back as 400 + code.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityValueProviderTest {

    @Test
    public void nativeErrorsAreShiftedAndEmptyNamesAskNothing() throws Exception {
        SecurityValueProvider provider = new SecurityValueProvider(RuntimeEnvironment.getApplication());
        assertNull(provider.getDynamicValue("", true));
        assertNull(provider.getOrgValue(null, false));
        try {
            provider.getDynamicValue("deviceToken", true);
            fail();
        } catch (SecException e) {
            assertEquals(402, e.getErrorCode());
        }
        try {
            provider.getOrgValue("appSecret", false);
            fail();
        } catch (SecException e) {
            assertEquals(402, e.getErrorCode());
        }
    }
}
