/*
 * Tests BuyInBulkActivity with the LearningScreens helpers, checking both the screen and the
 * server's stored user records. open starts the screen for a course id, total reads the running
 * price, popupRow opens the bottom bar's payment popup and taps one option, and confirm presses 确定
 * in the latest dialog. The tests cover paying by balance while a course page waits to reload,
 * being offered charging, the server refusing a balance that dropped after loading, and paying
 * with a coupon exchanged through the API.
 */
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
import androidx.viewpager2.widget.ViewPager2;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.home_page.activity.CouponPaymentActivity;
import com.elvetra.xipeijiaoyu.ui.learning.activity.BuyInBulkActivity;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.BalanceChargeActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyDiscountCouponActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing sections, paying by balance or coupon, too little balance. */
public class BuyInBulkTest extends LearningScreens {

    static BuyInBulkActivity open(String courseId) {
        // The course id is a String extra here, while CourseDetailActivity takes an int "id".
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
        // The latest popup window is the one the click just before opened. Tapping the bar without
        // a popup leaves this null.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    static void confirm() {
        // The dialog must already be showing, since the latest one is read at once.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void choosingSumsAndPayingByBalanceUnlocksAndRefreshesTheCourse() throws Exception {
        logIn("1");
        // The course page is opened first and kept, so its reload after the purchase can be seen.
        CourseDetailActivity course = CourseDetailTest.open(1);
        RecyclerView chapters = course.findViewById(R.id.chapterRV);
        settle(() -> "￥10".equals(rowText(chapters, 2, R.id.textChapterPrice)));

        BuyInBulkActivity buy = open("1");
        RecyclerView sections = buy.findViewById(R.id.buyInBulkRV);
        settle(() -> "￥10".equals(rowText(sections, 1, R.id.textSectionPrice)));
        // Section 0 is already bought for user 1, so it shows 已购买 instead of a price.
        assertEquals("已购买", rowText(sections, 0, R.id.textSectionPrice));
        clickRow(sections, 1);
        // The total uses one decimal, "￥10.0", unlike the list prices. Section 1 costs 10, and
        // adding section 3 makes 25.0, so section 3 costs 15.
        settle(() -> "￥10.0".equals(total(buy)));
        clickRow(sections, 3);
        settle(() -> "￥25.0".equals(total(buy)));
        // For user 1 the pay tip shows. For user 2 in the next test the charge tip shows instead.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.linearPayTipContainer).getVisibility());

        popupRow(buy, R.id.linearPayTipContainer, R.id.relativeBalancePayContainer);
        confirm();
        settle(buy::isFinishing);
        assertEquals("购买成功", toast("购买成功"));
        // The 25 is taken from the stored balance of 100, which leaves 75.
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
        // Only the row's presence is awaited, and its price is not checked.
        settle(() -> rowText(sections, 1, R.id.textSectionPrice) != null);
        clickRow(sections, 1);
        settle(() -> "￥10.0".equals(total(buy)));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.linearChargeTipContainer).getVisibility());
        popupRow(buy, R.id.linearChargeTipContainer, R.id.relativeAtOnceChargeContainer);
        // The charge option starts BalanceChargeActivity.
        assertEquals(BalanceChargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With 100 when the screen loaded but 5 left by the time of paying, the server refuses.
        logIn("1");
        BuyInBulkActivity rich = open("1");
        RecyclerView richSections = rich.findViewById(R.id.buyInBulkRV);
        settle(() -> rowText(richSections, 1, R.id.textSectionPrice) != null);
        clickRow(richSections, 1);
        settle(() -> "￥10.0".equals(total(rich)));
        // The balance is lowered on the server after the screen has loaded, so the screen's own
        // check passes and only the server refuses.
        server.store.users.get("1").addProperty("balance", "5");
        popupRow(rich, R.id.linearPayTipContainer, R.id.relativeBalancePayContainer);
        confirm();
        settle(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足，请先充值", toast("余额不足，请先充值"));
        // A refused payment keeps the screen open and leaves the stored balance at 5.
        assertFalse(rich.isFinishing());
        assertEquals("5", server.store.users.get("1").get("balance").getAsString());
    }

    @Test
    public void aCouponExchangedInTheMallIsPickedSpentAndShownUsed() throws Exception {
        logIn("1");
        // As the points mall exchanges it: the user's unused coupons are then 满5 (held) and 满20.
        assertEquals(200, ApiClient.getApiService().exchangeCoupon("9").blockingFirst().getCode());
        BuyInBulkActivity buy = open("1");
        RecyclerView sections = buy.findViewById(R.id.buyInBulkRV);
        settle(() -> rowText(sections, 2, R.id.textSectionPrice) != null);
        clickRow(sections, 2);
        settle(() -> "￥10.0".equals(total(buy)));

        // The coupon is picked on the coupon screen, which hands it back.
        popupRow(buy, R.id.linearPayTipContainer, R.id.relativeDiscountCouponPayContainer);
        // The coupon screen is started for a result. The test builds it from that same Intent and
        // then passes its result back with receiveResult, because the result round trip is not run
        // between activities here.
        Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
        CouponPaymentActivity picker = Robolectric.buildActivity(CouponPaymentActivity.class, pick).setup().get();
        RecyclerView coupons = picker.findViewById(R.id.couponPaymentRV);
        settle(() -> "满20章节优惠券".equals(rowText(coupons, 1, R.id.textCouponTitle)));
        clickRow(coupons, 1);
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        confirm();
        settle(buy::isFinishing);
        assertEquals("购买成功", toast("购买成功"));
        // The balance stays at 100, so the purchase was paid with the coupon.
        assertEquals("100", server.store.users.get("1").get("balance").getAsString());

        // 我的优惠券: the one picked is used, the other still unused.
        MyDiscountCouponActivity mine = Robolectric.buildActivity(MyDiscountCouponActivity.class).setup().get();
        ViewPager2 tabs = mine.findViewById(R.id.discountCouponViewPager);
        // Tab 2 lists used coupons and tab 1 unused ones. Switching without smooth scrolling lets
        // the tab's fragment be created right away.
        tabs.setCurrentItem(2, false);
        settle(() -> shown(mine, 2).contains("满20章节优惠券"));
        assertTrue(shown(mine, 2), shown(mine, 2).contains("满20章节优惠券"));
        tabs.setCurrentItem(1, false);
        settle(() -> shown(mine, 1).contains("满5章节优惠券"));
        assertEquals("满5章节优惠券", rowText(couponList(mine, 1), 0, R.id.textCouponPriceName));
        assertEquals(1, couponList(mine, 1).getAdapter().getItemCount());
    }

    private static RecyclerView couponList(MyDiscountCouponActivity screen, int tab) {
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which by
        // default is the position. The result is null until that tab's fragment and view exist.
        androidx.fragment.app.Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.discountCouponRV);
    }

    /** The names of the coupons the tab shows. */
    private static String shown(MyDiscountCouponActivity screen, int tab) {
        RecyclerView list = couponList(screen, tab);
        StringBuilder out = new StringBuilder();
        // The null checks let shown return "" while the tab is still loading. Each name is
        // followed by '|'.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.append(rowText(list, i, R.id.textCouponPriceName)).append('|');
        }
        return out.toString();
    }
}
