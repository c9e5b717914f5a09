/*
 * Checks changing the password with an SMS code. The test requests a code for user 1's phone and
 * first submits a code sure to differ from the one sent; this is refused and the stored password
 * stays unchanged. It then submits the real code, after which the new password is stored and TOKEN
 * is emptied.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.type;
import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdatePasswordTest extends MineTest {

    @Test
    public void wrongCodeIsRefusedThenTheSmsCodeSetsTheNewPassword() throws Exception {
        login("1");
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(screen, R.id.editMobileNumber, "13800000001");
        screen.findViewById(R.id.textGetVerificationCode).performClick();
        waitFor(() -> server.store.lastCode("13800000001", "2") != null);
        type(screen, R.id.editPassword, "newpass1");
        type(screen, R.id.editPasswordAgain, "newpass1");

        // If the sent code is 000000 the typed code is 111111, otherwise it is 000000, so the
        // typed code never matches.
        type(screen, R.id.editVerificationCode, "000000".equals(server.store.lastCode("13800000001", "2")) ? "111111" : "000000");
        screen.findViewById(R.id.btnMakeSureUpdate).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // The stored password is still 123456, so the refused attempt changed nothing.
        assertEquals("123456", server.store.users.get("1").get("password").getAsString());

        type(screen, R.id.editVerificationCode, server.store.lastCode("13800000001", "2"));
        screen.findViewById(R.id.btnMakeSureUpdate).performClick();
        // The test waits for TOKEN to be emptied before reading the store, since that marks the
        // successful change.
        waitFor(() -> SPStaticUtils.getString("TOKEN", "").isEmpty());
        assertEquals("newpass1", server.store.users.get("1").get("password").getAsString());
    }
}
