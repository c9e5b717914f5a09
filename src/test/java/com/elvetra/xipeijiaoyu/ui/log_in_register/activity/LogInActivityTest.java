/*
 * Tests the login screen's quick login by SMS code and its third-party login. It also holds the
 * static helpers type, click, nextStarted and open, which the other tests in this package import.
 * Each flow opens the next screen from the intent the previous one started, so nextStarted must be
 * read before another click starts something else. Codes are always read from the server's store
 * by phone and type once the request has arrived, never from the screen.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.dalimao.corelibrary.VerificationCodeInput;
import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean;
import com.elvetra.xipeijiaoyu.util.ApiClient;
import com.elvetra.xipeijiaoyu.util.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen and the screens it leads to: quick login by SMS code and third-party login. */
public class LogInActivityTest extends AppTest {

    /**
     * The cast to TextView makes this work for any EditText; it sets the text directly, without
     * key events.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Takes the next intent from the queue of started activities; returns null when none was
     * started.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the activity fully (create, start, resume, visible) from the intent, so it reads
        // extras as on a real start.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String code(String phone, String type) throws InterruptedException {
        // The code exists only once the app's request has reached the server, which happens after
        // the click returns.
        waitFor(() -> server.store.lastCode(phone, type) != null);
        return server.store.lastCode(phone, type);
    }

    private InputVerificationCodeActivity askCodeFor(String phone) {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.editMobileNumber, phone);
        click(login, R.id.btnQuickLogIn);
        Intent next = nextStarted();
        // The phone must be passed on in QUICK_LOGIN_PHONE for the code screen to use.
        assertEquals(phone, next.getStringExtra("QUICK_LOGIN_PHONE"));
        return open(InputVerificationCodeActivity.class, next);
    }

    private static void enterCode(Activity a, String code) {
        ViewGroup input = (VerificationCodeInput) a.findViewById(R.id.verificationCodeInput);
        ((EditText) input.getChildAt(0)).setText(code);
    }

    @Test
    public void quickLogInBySmsCodeLogsTheAppIn() throws Exception {
        InputVerificationCodeActivity screen = askCodeFor("13800000001");
        enterCode(screen, code("13800000001", "4"));
        // isLogin turning true is the sign that the code was accepted.
        waitFor(AppUtils::isLogin);

        assertEquals("登录成功", toast());
        assertEquals("1", SPStaticUtils.getString("ID"));
        // later requests carry the login
        UserMaterialBean me = ApiClient.getApiService().getUserMaterial().blockingFirst();
        assertEquals("13800000001", me.getResult().getTel());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        InputVerificationCodeActivity screen = askCodeFor("13800000002");
        String sent = code("13800000002", "4");
        // Picks a six-digit code that always differs from the one sent: 111111, or 222222 when
        // 111111 was sent.
        enterCode(screen, sent.equals("111111") ? "222222" : "111111");
        waitFor(() -> "验证码错误".equals(toast()));

        assertEquals("验证码错误", toast());
        assertFalse(AppUtils.isLogin());
    }

    @Test
    public void thirdPartyLogInBindsAPhoneThenSetsAPassword() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(login, R.id.imageQQLogIn);
        // The third-party login answers later, so the test waits for the bind screen's intent
        // before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ThirdLogInBindMobileActivity bind = open(ThirdLogInBindMobileActivity.class, nextStarted());

        type(bind, R.id.editPhoneNumber, "13900000009");
        click(bind, R.id.textGetVerificationCode);
        // The code goes into the view with id editPassword; "3" is the code type used for binding.
        type(bind, R.id.editPassword, code("13900000009", "3"));
        click(bind, R.id.btnBindMobile);
        waitFor(AppUtils::isLogin);

        JsonObject user = server.store.userByTel("13900000009");
        // Binding records the open id for the way used and leaves the other way's id absent; the
        // user name is built from the way.
        assertEquals("openid-qq-device", user.get("qqopenid").getAsString());
        assertNull(user.get("wxopenid"));
        assertEquals("qq用户", user.get("uname").getAsString());

        SetPasswordActivity set = open(SetPasswordActivity.class, nextStarted());
        type(set, R.id.editPassword, "abc123");
        type(set, R.id.editPasswordAgain, "abc124");
        click(set, R.id.btnMakeSureSetPassword);
        // The mismatch toast shows at once, without a wait, so the check runs on the screen before
        // any request.
        assertEquals("两次密码输入不一致", toast());

        type(set, R.id.editPasswordAgain, "abc123");
        type(set, R.id.editRecommendCode, "ABC123");
        click(set, R.id.btnMakeSureSetPassword);
        // user is the store's own object, so this waits on the store changing it in place.
        waitFor(() -> "abc123".equals(user.get("password").getAsString()));

        assertEquals("abc123", user.get("password").getAsString());
        // The recommend code links the new user to the user with id 1.
        assertEquals("1", user.get("pid").getAsString());
        assertTrue(AppUtils.isLogin());
    }
}
