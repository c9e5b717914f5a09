/*
 * Tests the find-password screen reached from the login screen's link. The first test requests a
 * code from the server and types it in. It then checks that a mismatched pair of passwords leaves
 * the stored password unchanged, while a matching pair replaces it and closes the screen. The
 * second test follows the span in the agreement text to the web page screen and checks its loaded
 * address and how it handles the page title.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity;

import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.click;
import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.nextStarted;
import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.open;
import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindPasswordActivityTest extends AppTest {

    private FindPasswordActivity openFromLogIn() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(login, R.id.textFindPassword);
        // The next started intent opens the screen that the link leads to.
        return open(FindPasswordActivity.class, nextStarted());
    }

    @Test
    public void aNewPasswordSetByCodeIsWhatTheServerHolds() throws Exception {
        FindPasswordActivity screen = openFromLogIn();
        type(screen, R.id.editMobileNumber, "13800000002");
        click(screen, R.id.textGetVerificationCode);
        // "2" is the code type that this screen's request leaves in the store.
        waitFor(() -> server.store.lastCode("13800000002", "2") != null);
        type(screen, R.id.editVerificationCode, server.store.lastCode("13800000002", "2"));
        type(screen, R.id.editPassword, "newpass1");
        type(screen, R.id.editPasswordAgain, "newpass2");
        click(screen, R.id.btnSubmitNewPassword);
        waitFor(() -> "两次密码输入不一致".equals(toast()));
        // The rejected attempt left the stored password at its old value.
        assertEquals("654321", server.store.userByTel("13800000002").get("password").getAsString());

        type(screen, R.id.editPasswordAgain, "newpass1");
        click(screen, R.id.btnSubmitNewPassword);
        // The screen finishes only after a successful change.
        waitFor(screen::isFinishing);

        assertEquals("密码修改成功", toast());
        assertEquals("newpass1", server.store.userByTel("13800000002").get("password").getAsString());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        FindPasswordActivity screen = openFromLogIn();
        TextView agreement = screen.findViewById(R.id.textAgreement);
        Spanned text = (Spanned) agreement.getText();
        assertTrue(text.toString().contains("使用协议"));
        // The first clickable span in the text is the agreement link; clicking it starts the web
        // page screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);

        WebViewActivity page = open(WebViewActivity.class, nextStarted());
        WebView web = page.findViewById(R.id.aboutXiPeiWebView);
        assertEquals("https://api.app.example/index/registration", shadowOf(web).getLastLoadedUrl());
        // the page's title, as the browser reports it, becomes the screen's title
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户使用协议");
        assertEquals("用户使用协议", ((TextView) page.findViewById(R.id.textAboutXiPeiTitle)).getText().toString());
    }
}
