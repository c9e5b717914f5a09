package com.elvetra.xipeijiaoyu.ui.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean;
import com.elvetra.xipeijiaoyu.ui.home_page.activity.CouponPaymentActivity;
import com.elvetra.xipeijiaoyu.ui.learning.activity.BuyInBulkActivity;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.BalanceChargeActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4 and its rules: choosing sections, paying by balance or coupon, too little balance. */
public class BuyInBulkTest extends LearningScreens {

    static BuyInBulkActivity open(String courseId) {
        Intent intent = new Intent().putExtra(BuyInBulkActivity.EXTRA_COURSE_ID, courseId);
        intent.setClassName("com.elvetra.xipeijiaoyu", BuyInBulkActivity.class.getName());
        return Robolectric.buildActivity(BuyInBulkActivity.class, intent).setup().get();
    }

    static String total(BuyInBulkActivity screen) {
        return ((TextView) screen.findViewById(R.id.textTotalSelectionsPrice)).getText().toString();
    }

    /** Opens the bottom bar's popup and taps the row id in it. */
    static void popupRow(BuyInBulkActivity screen, int bar, int id) {
        screen.findViewById(bar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    static void confirm() {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void choosingSumsAndPayingByBalanceUnlocksAndRefreshesTheCourse() throws Exception {
        logIn("1");
        CourseDetailActivity course = CourseDetailTest.open(1);
        RecyclerView chapters = course.findViewById(R.id.chapterRV);
        settle(() -> "￥10".equals(rowText(chapters, 2, R.id.textChapterPrice)));

        BuyInBulkActivity buy = open("1");
        RecyclerView sections = buy.findViewById(R.id.buyInBulkRV);
        settle(() -> "￥10".equals(rowText(sections, 1, R.id.textSectionPrice)));
        assertEquals("已购买", rowText(sections, 0, R.id.textSectionPrice));
        clickRow(sections, 1);
        settle(() -> "￥10.0".equals(total(buy)));
        clickRow(sections, 3);
        settle(() -> "￥25.0".equals(total(buy)));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.linearPayTipContainer).getVisibility());

        popupRow(buy, R.id.linearPayTipContainer, R.id.relativeBalancePayContainer);
        confirm();
        settle(buy::isFinishing);
        assertEquals("购买成功", toast("购买成功"));
        assertEquals("75", server.store.users.get("1").get("balance").getAsString());
        // The course page reloads: the bought sections are open now, the third still locked.
        settle(() -> "已购买".equals(rowText(chapters, 4, R.id.textChapterPrice)));
        assertEquals("已购买", rowText(chapters, 2, R.id.textChapterPrice));
        assertEquals("￥10", rowText(chapters, 3, R.id.textChapterPrice));
    }

    @Test
    public void tooLittleBalanceOffersChargingAndTheServerRefuses() throws Exception {
        logIn("2");
        BuyInBulkActivity buy = open("1");
        RecyclerView sections = buy.findViewById(R.id.buyInBulkRV);
        settle(() -> rowText(sections, 1, R.id.textSectionPrice) != null);
        clickRow(sections, 1);
        settle(() -> "￥10.0".equals(total(buy)));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.linearChargeTipContainer).getVisibility());
        popupRow(buy, R.id.linearChargeTipContainer, R.id.relativeAtOnceChargeContainer);
        assertEquals(BalanceChargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With 100 when the screen loaded but 5 left by the time of paying, the server refuses.
        logIn("1");
        BuyInBulkActivity rich = open("1");
        RecyclerView richSections = rich.findViewById(R.id.buyInBulkRV);
        settle(() -> rowText(richSections, 1, R.id.textSectionPrice) != null);
        clickRow(richSections, 1);
        settle(() -> "￥10.0".equals(total(rich)));
        server.store.users.get("1").addProperty("balance", "5");
        popupRow(rich, R.id.linearPayTipContainer, R.id.relativeBalancePayContainer);
        confirm();
        settle(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足，请先充值", toast("余额不足，请先充值"));
        assertFalse(rich.isFinishing());
        assertEquals("5", server.store.users.get("1").get("balance").getAsString());
    }

    @Test
    public void aCouponPaysOnce() throws Exception {
        logIn("1");
        BuyInBulkActivity buy = open("1");
        RecyclerView sections = buy.findViewById(R.id.buyInBulkRV);
        settle(() -> rowText(sections, 2, R.id.textSectionPrice) != null);
        clickRow(sections, 2);
        settle(() -> "￥10.0".equals(total(buy)));

        // The coupon is picked on the coupon screen, which hands it back.
        popupRow(buy, R.id.linearPayTipContainer, R.id.relativeDiscountCouponPayContainer);
        Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(CouponPaymentActivity.class.getName(), pick.getComponent().getClassName());
        DiscountCouponBean.ResultBean coupon = new Gson().fromJson(
                server.store.area("learning").getAsJsonObject("coupons").getAsJsonArray("1").get(0), DiscountCouponBean.ResultBean.class);
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("COUPON_INFO", coupon));
        confirm();
        settle(buy::isFinishing);
        assertEquals("购买成功", toast("购买成功"));
        assertEquals("100", server.store.users.get("1").get("balance").getAsString());

        // Used, it is gone from the coupons offered next time.
        BuyInBulkActivity again = open("1");
        RecyclerView more = again.findViewById(R.id.buyInBulkRV);
        settle(() -> "已购买".equals(rowText(more, 2, R.id.textSectionPrice)));
        clickRow(more, 1);
        settle(() -> "￥10.0".equals(total(again)));
        popupRow(again, R.id.linearPayTipContainer, R.id.relativeDiscountCouponPayContainer);
        assertEquals("暂无可用优惠券", toast("暂无可用优惠券"));
        assertTrue(server.store.area("learning").getAsJsonObject("coupons").getAsJsonArray("1").get(0).getAsJsonObject().get("used").getAsBoolean());
    }
}
