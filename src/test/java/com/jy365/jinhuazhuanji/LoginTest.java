/*
 * Checks that account 1001 with password 123456 opens the main screen with the home tab selected.
 */
package com.jy365.jinhuazhuanji;

import com.jy365.jinhuazhuanji.activity.MainActivtity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(Host.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    @Test
    public void rightPasswordOfARegisteredFaceOpensTheMainScreen() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        assertTrue(main.findViewById(R.id.btn_home).isSelected());
        // The servers' cleartext record must not mention validateuser.
        assertFalse(TestSupport.state().get("cleartext").toString().contains("validateuser"));
    }
}
