/*
 * Runs the points mall's screens against the ApiServer. It covers the mall home and its lists with
 * paging and failed refreshes, and the goods, course and coupon screens that exchange points. It
 * also covers the order list and detail and the coupon picker. Tests log in a user, then open
 * screens from explicit intents or from the intent the previous screen started. They read rows by
 * laying out RecyclerViews and joining their texts, and click views found by text or tag. Results
 * are checked on screen and in server.store, where user "1" starts with 500 points and user "2"
 * with 20.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the points mall does, through its screens, against the API stand-in. */
public class IntegralMallTest extends AppTest {

    /**
     * Stores the token the server's store issues for the user, so the screens' requests are made
     * as that user.
     */
    private void login(String userId) {
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get(userId)));
    }

    /**
     * Reads the user's points from the store as text, to check what an exchange changed.
     */
    private String points(String userId) {
        return server.store.users.get(userId).get("integral").getAsString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen started last, opened. */
    private static <T extends Activity> T next(Class<T> type) {
        // Takes the next started intent off the application's queue and checks it names the
        // expected class. It then builds that class from the same intent, so the extras the
        // previous screen set arrive.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * A TextView gives its own text, even when empty. A group joins its children's non-empty texts
     * with single spaces, depth-first, and any other view gives an empty string. Visibility is not
     * checked: a hot-goods row with a name and a points label yields "定制笔记本 200积分".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        return String.join(" ", out);
    }

    /** The texts of each row the list shows (laid out tall enough for a page). */
    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out at exactly 1080 by 20000 pixels makes the RecyclerView attach a
        // child for every loaded row. Without a layout pass it has no children and the count stays
        // 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        // One joined string per attached child, in layout order, so size() counts the rows of
        // every page loaded so far.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    private static void clickRow(RecyclerView list, int position) {
        // Lays the list out first, because findViewHolderForAdapterPosition gives null for a row
        // that was never laid out.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static View withText(View root, String text) {
        // contentEquals compares against whatever CharSequence the TextView holds. The first match
        // in depth-first order wins, and null comes back when none matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the alert the screen shows last. */
    private static void confirm() {
        // The alert's confirming view is found by its "positive" tag in the latest dialog's
        // window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("positive").performClick();
    }

    private static void pullUp(SmartRefreshLayout refresh, java.util.function.BooleanSupplier done) throws Exception {
        // autoLoadMore starts the next page's load as a pull-up would; settle lets the clock run
        // so the animation and the request can finish.
        refresh.autoLoadMore();
        settle(done);
    }

    @Test
    public void mallHomeShowsCategoriesAndHotGoodsAndOpensTheLists() throws Exception {
        login("1");
        IntegralMallActivity mall = open(IntegralMallActivity.class, new Intent());
        RecyclerView home = mall.findViewById(R.id.integralMallRV);
        // More than 2 items means the hot goods have arrived alongside the category rows; row 3 is
        // then the first hot good.
        waitFor(() -> home.getAdapter().getItemCount() > 2);
        List<String> rows = rows(home);
        assertTrue(rows.get(0), rows.get(0).contains("虚拟卡券 实物礼品 学习资料 报名课程"));
        assertEquals("定制笔记本 200积分", rows.get(3));
        // A refresh that fails on the network ends its pull; a list then pages on from its page.
        failedRefresh(mall.findViewById(R.id.integralMallHomeRefresh));

        mall.findViewById(R.id.linearVirtualCardVoucherContainer).performClick();
        VirtualCardVoucherActivity cards = next(VirtualCardVoucherActivity.class);
        RecyclerView list = cards.findViewById(R.id.virtualCardVoucherRV);
        // The first page holds 6 cards. After the failed refresh, the pull-up must add a 7th,
        // which shows paging went on from the loaded page.
        waitFor(() -> rows(list).size() == 6);
        assertEquals("虚拟卡卷", text(cards, R.id.textVirtualCardVoucherTitle));
        failedRefresh(cards.findViewById(R.id.virtualCardVoucherRefresh));
        pullUp(cards.findViewById(R.id.virtualCardVoucherRefresh), () -> rows(list).size() == 7);
        assertEquals("视频会员季卡 800积分", rows(list).get(6));

        mall.findViewById(R.id.linearMoreRecommendIntegralGoodsContainer).performClick();
        MoreIntegralGoodsActivity more = next(MoreIntegralGoodsActivity.class);
        RecyclerView all = more.findViewById(R.id.moreIntegralGoodsRV);
        // The more-goods list opens on its first page of 6 rows.
        waitFor(() -> rows(all).size() == 6);
        assertEquals("满5章节优惠券 100积分", rows(all).get(0));
    }

    /** The notebook's page (goods with specs, sent to a contact), logged in as user 1 and loaded. */
    private IntegralGoodsDetailActivity notebook() throws Exception {
        login("1");
        // IS_SHOW_CONTACT true shows the contact row; goods id "3" is the notebook at 200 points.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class)
                .putExtra("IS_SHOW_CONTACT", true).putExtra("INTEGRAL_GOODS_ID", "3").putExtra("INTEGRAL_GOODS_TYPE", "3");
        IntegralGoodsDetailActivity goods = open(IntegralGoodsDetailActivity.class, intent);
        waitFor(() -> text(goods, R.id.textIntegralGoodsName).equals("定制笔记本"));
        return goods;
    }

    /** Opens the spec sheet and picks blue (+20) and A5; gives the sheet. */
    private static Dialog pickBlueA5(IntegralGoodsDetailActivity goods) throws Exception {
        goods.findViewById(R.id.textSpecificationsAndQuantity).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Lays the spec list out so its option views exist before withText searches for them.
        rows(sheet.findViewById(R.id.rcyGuige));
        withText(sheet.getWindow().getDecorView(), "蓝色").performClick();
        withText(sheet.getWindow().getDecorView(), "A5").performClick();
        // Blue adds 20 to the base 200, so the price reads 220 once both specs are chosen.
        waitFor(() -> text(goods, R.id.textGoodsNeedIntegral).equals("220积分"));
        return sheet;
    }

    @Test
    public void tangibleGoodsExchangeWithEnoughPointsLowersThemAndMakesAnOrder() throws Exception {
        IntegralGoodsDetailActivity goods = notebook();
        assertEquals("200", text(goods, R.id.textGoodsNeedIntegral));
        assertEquals("1/3", text(goods, R.id.textNumberIndicator));
        assertEquals("500", text(goods, R.id.textResidualIntegral));

        // specs: blue (+20) and A5; two of them
        Dialog sheet = pickBlueA5(goods);
        // The "+" in the quantity control raises the quantity from 1 to 2 before the specs are
        // confirmed.
        withText(sheet.findViewById(R.id.goodsNumberShopButton), "+").performClick();
        sheet.findViewById(R.id.textConfirmSpecificationsAndQuantity).performClick();
        assertTrue(text(goods, R.id.textSpecificationsAndQuantity).endsWith("商品数量：2"));

        fillContact(goods);
        // The contact line joins name, phone and address with hyphens.
        assertEquals("张小明-13800000001-北京市海淀区1号", text(goods, R.id.textContact));

        goods.findViewById(R.id.btnAtOnceExchangeGoods).performClick();
        confirm();
        assertEquals("积分商品兑换成功", toast("积分商品兑换成功"));
        assertTrue(goods.isFinishing());
        // Worked cost: 220 points times 2 is 440, and 500 minus 440 leaves 60 in the store.
        assertEquals("60", points("1"));

        IntegralMallActivity mall = open(IntegralMallActivity.class, new Intent());
        mall.findViewById(R.id.linearIntegralMallOrderContainer).performClick();
        RecyclerView orders = mall.findViewById(R.id.integralMallOrderRV);
        waitFor(() -> rows(orders).size() == 6);
        // The new order heads the list with its quantity and the 440 points it cost.
        assertTrue(rows(orders).get(0), rows(orders).get(0).startsWith("定制笔记本 x2 消耗440积分"));
    }

    private static void fillContact(IntegralGoodsDetailActivity goods) {
        goods.findViewById(R.id.textContact).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.editContactName)).setText("张小明");
        ((EditText) contact.findViewById(R.id.editContactPhone)).setText("13800000001");
        ((EditText) contact.findViewById(R.id.editContactAddress)).setText("北京市海淀区1号");
        contact.findViewById(R.id.btnMakeSureContactInfo).performClick();
    }

    /** Specs changed after a confirm and the sheet closed with its ✕: nothing stale is ordered. */
    @Test
    public void specsChangedButNotConfirmedAreAskedForAgain() throws Exception {
        IntegralGoodsDetailActivity goods = notebook();
        Dialog sheet = pickBlueA5(goods);
        // Confirms blue and A5, so a spec choice is recorded.
        sheet.findViewById(R.id.textConfirmSpecificationsAndQuantity).performClick();

        // Reopens the same sheet instance, and picking red there drops the price back to 200
        // without confirming.
        goods.findViewById(R.id.textSpecificationsAndQuantity).performClick();
        withText(sheet.getWindow().getDecorView(), "红色").performClick();
        waitFor(() -> text(goods, R.id.textGoodsNeedIntegral).equals("200积分"));
        // Closing with the ✕ leaves that change unconfirmed. The exchange must then ask for specs
        // again instead of ordering either choice, and the 500 points stay.
        sheet.findViewById(R.id.imageCloseSpecificationsAndQuantityDialog).performClick();
        fillContact(goods);
        goods.findViewById(R.id.btnAtOnceExchangeGoods).performClick();
        confirm();
        assertEquals("请选择商品规格", toast("请选择商品规格"));
        assertEquals("500", points("1"));
    }

    @Test
    public void virtualCardExchangeWithoutEnoughPointsShowsTheRefusal() throws Exception {
        login("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class)
                .putExtra("IS_SHOW_CONTACT", false).putExtra("INTEGRAL_GOODS_ID", "2").putExtra("INTEGRAL_GOODS_TYPE", "2");
        IntegralGoodsDetailActivity card = open(IntegralGoodsDetailActivity.class, intent);
        waitFor(() -> text(card, R.id.textIntegralGoodsName).equals("视频会员月卡"));
        assertEquals("1/2", text(card, R.id.textNumberIndicator));
        assertEquals(View.GONE, card.findViewById(R.id.relativeContactContainer).getVisibility());

        card.findViewById(R.id.btnAtOnceExchangeGoods).performClick();
        confirm();
        // User "2" has 20 points against the card's 300, so the server refuses and the toast
        // carries both numbers. The points and the open screen stay as they were.
        assertEquals("积分不足，当前积分20，需要300", toast("积分不足，当前积分20，需要300"));
        assertEquals("20", points("2"));
        assertTrue(!card.isFinishing());
    }

    @Test
    public void courseExchangeSpendsItsPointsAndItsOrderOpensTheCourseUnlocked() throws Exception {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralCourseDetailActivity.class)
                .putExtra("INTEGRAL_COURSE_ID", "6");
        IntegralCourseDetailActivity course = open(IntegralCourseDetailActivity.class, intent);
        waitFor(() -> text(course, R.id.textIntegralCourseName).equals("语文阅读专项课"));
        assertEquals("150", text(course, R.id.textCourseNeedIntegral));

        course.findViewById(R.id.btnAtOnceExchangeCourse).performClick();
        confirm();
        assertEquals("兑换成功", toast("兑换成功"));
        assertTrue(course.isFinishing());
        // The course costs 150, so user "1" drops from 500 to 350.
        assertEquals("350", points("1"));

        IntegralMallActivity mall = open(IntegralMallActivity.class, new Intent());
        mall.findViewById(R.id.linearIntegralMallOrderContainer).performClick();
        RecyclerView orders = mall.findViewById(R.id.integralMallOrderRV);
        // Waits until the course's order heads the list before clicking it.
        waitFor(() -> !rows(orders).isEmpty() && rows(orders).get(0).startsWith("语文阅读专项课"));
        clickRow(orders, 0);
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        RecyclerView chapters = detail.findViewById(R.id.chapterRV);
        // The exchanged course opens unlocked: of its five chapter rows, the last three carry the
        // same purchased marker text.
        waitFor(() -> rows(chapters).size() == 5 && rows(chapters).get(4).contains("已购买"));
        assertEquals("高中语文阅读精讲", text(detail, R.id.textCourseTitle));
        assertTrue(rows(chapters).get(2).contains("已购买") && rows(chapters).get(3).contains("已购买"));
    }

    @Test
    public void couponExchangeAddsTheCouponToTheUsersCoupons() throws Exception {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralCouponDetailActivity.class)
                .putExtra("INTEGRAL_COUPON_ID", "7");
        IntegralCouponDetailActivity coupon = open(IntegralCouponDetailActivity.class, intent);
        waitFor(() -> text(coupon, R.id.textIntegralCouponName).equals("满10章节优惠券"));
        assertEquals("180", text(coupon, R.id.textCouponNeedIntegral));
        assertEquals("到期时间：2030年01月01日", text(coupon, R.id.textIntegralCouponEndDate));

        coupon.findViewById(R.id.btnAtOnceExchangeCoupon).performClick();
        confirm();
        assertEquals("兑换成功，优惠券已放入我的优惠券", toast("兑换成功，优惠券已放入我的优惠券"));
        assertTrue(coupon.isFinishing());
        // The coupon costs 180, so 500 minus 180 leaves 320.
        assertEquals("320", points("1"));

        CouponPaymentActivity picker = open(CouponPaymentActivity.class, new Intent());
        RecyclerView list = picker.findViewById(R.id.couponPaymentRV);
        // The picker now lists 2 coupons, the exchanged one second.
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(1), rows(list).get(1).startsWith("10章节 满10章节优惠券"));
    }

    @Test
    public void couponExchangeWithoutEnoughPointsAddsNoCoupon() throws Exception {
        login("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralCouponDetailActivity.class)
                .putExtra("INTEGRAL_COUPON_ID", "1");
        IntegralCouponDetailActivity coupon = open(IntegralCouponDetailActivity.class, intent);
        waitFor(() -> text(coupon, R.id.textResidualIntegral).equals("20"));
        coupon.findViewById(R.id.btnAtOnceExchangeCoupon).performClick();
        confirm();
        assertEquals("积分不足，当前积分20，需要100", toast("积分不足，当前积分20，需要100"));
        // The store's mall coupon list still holds its 3 entries, because a refused exchange adds
        // nothing.
        assertEquals(3, server.store.list("mall", "coupons").size());
    }

    @Test
    public void ordersTabListsOrdersPageByPageAndOpensTheDetail() throws Exception {
        login("1");
        IntegralMallActivity mall = open(IntegralMallActivity.class, new Intent());
        mall.findViewById(R.id.linearIntegralMallOrderContainer).performClick();
        RecyclerView orders = mall.findViewById(R.id.integralMallOrderRV);
        waitFor(() -> rows(orders).size() == 6);
        assertTrue(rows(orders).get(0).startsWith("满5章节优惠券 x1 消耗100积分"));
        failedRefresh(mall.findViewById(R.id.integralMallOrderRefreshLayout));
        // A failed refresh and then a pull-up must bring the 7th order from the next page.
        pullUp(mall.findViewById(R.id.integralMallOrderRefreshLayout), () -> rows(orders).size() == 7);
        assertTrue(rows(orders).get(6).startsWith("视频会员月卡 x1 消耗300积分"));

        // Row 5, the last of the first page, opens its order detail through the started intent.
        clickRow(orders, 5);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.textOrderGoodsName).equals("中性笔套装"));
        assertEquals("订单编号：JF20240102001", text(detail, R.id.textOrderNo));
        assertEquals("订单消费积分：80积分", text(detail, R.id.textOrderSpendIntegral));
        assertEquals("联系地址：北京市海淀区1号", text(detail, R.id.textOrderContactAddress));
    }

    @Test
    public void couponPickerHandsTheChosenCouponBack() throws Exception {
        login("1");
        CouponPaymentActivity picker = open(CouponPaymentActivity.class, new Intent());
        RecyclerView list = picker.findViewById(R.id.couponPaymentRV);
        waitFor(() -> !rows(list).isEmpty() && rows(list).get(0).startsWith("5章节 满5章节优惠券"));
        // User "1" starts with a single coupon.
        assertEquals(1, rows(list).size());

        clickRow(list, 0);
        // Clicking a row finishes the picker with RESULT_OK, passing the chosen coupon as a
        // serializable COUPON_INFO extra marked selected.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        DiscountCouponBean.ResultBean chosen = (DiscountCouponBean.ResultBean)
                shadowOf(picker).getResultIntent().getSerializableExtra("COUPON_INFO");
        assertEquals("1", chosen.getId());
        assertTrue(chosen.isSelected());
    }
}
