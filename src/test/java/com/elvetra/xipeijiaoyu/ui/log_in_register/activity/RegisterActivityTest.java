/*
 * Walks through registration, starting from the login screen's register link. The same screen is
 * tried four times. A phone that is already registered is refused at the code request, and a wrong
 * code and then mismatched passwords are refused on submit. The right values log the user in and
 * start the personal data form. The form's defaults come from the new user, and saving it writes
 * school and address to the store while the password stays as set.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity;

import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.click;
import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.nextStarted;
import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.util.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Registering, from the login screen on to the personal data form. */
public class RegisterActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Builds whatever screen the intent names, so the test need not know the class; the intent
        // must carry a component, or getComponent returns null and this throws.
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registerRefusesThenGoesOnToThePersonalDataFormWhichSaves() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(login, R.id.textRegister);
        Activity register = open(nextStarted());

        type(register, R.id.editMobileNumber, "13800000001");
        click(register, R.id.textGetVerificationCode);
        // 13800000001 already belongs to a user, so the server refuses to send a code.
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertEquals("该手机号已注册", toast());

        type(register, R.id.editMobileNumber, "13700000007");
        click(register, R.id.textGetVerificationCode);
        // "1" is the code type used for registering.
        waitFor(() -> server.store.lastCode("13700000007", "1") != null);
        String code = server.store.lastCode("13700000007", "1");
        // Always a wrong six-digit code: 111111, or 222222 when 111111 was sent.
        type(register, R.id.editVerificationCode, code.equals("111111") ? "222222" : "111111");
        type(register, R.id.editPassword, "pw1234");
        type(register, R.id.editPasswordAgain, "pw1234");
        click(register, R.id.btnRegister);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());

        type(register, R.id.editVerificationCode, code);
        type(register, R.id.editPasswordAgain, "pw9999");
        click(register, R.id.btnRegister);
        waitFor(() -> "两次密码输入不一致".equals(toast()));
        assertEquals("两次密码输入不一致", toast());

        type(register, R.id.editPasswordAgain, "pw1234");
        click(register, R.id.btnRegister);
        // Finishing is the sign that registration succeeded.
        waitFor(register::isFinishing);
        assertTrue(AppUtils.isLogin());
        Activity form = open(nextStarted());
        // The default nickname ends with the phone's last four digits, 0007 here.
        assertEquals("用户0007", text(form, R.id.editNickName));
        assertEquals("男", text(form, R.id.textYouSex));

        type(form, R.id.editSchoolName, "第三中学");
        type(form, R.id.editLocation, "广州市");
        click(form, R.id.btnSubmitPersonalData);
        JsonObject user = server.store.userByTel("13700000007");
        // user is the store's object read once, so this waits for the store to add the field to
        // that same object.
        waitFor(() -> user.has("school"));
        assertEquals("第三中学", user.get("school").getAsString());
        assertEquals("广州市", user.get("address").getAsString());
        assertEquals("pw1234", user.get("password").getAsString());
    }
}
