/*
 * Checks the balance screen and the charge screen against the server's mine routes. A purchase
 * paid by balance straight through the API must show in the header amount and as a bill row. A
 * charge started from that screen creates an unpaid order whose payment fails in the test run, so
 * the balance stays the same until MineRoutes.payOrder marks the order paid. A second test checks
 * that an amount made of only a decimal point is refused as zero by both payment ways, and that no
 * order is created.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.BalanceChargeActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyBalanceActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.MineRoutes;

public class BalanceTest extends MineTest {

    @Test
    public void aPurchaseShowsInTheBillAndAnUnpaidChargeLeavesBalanceUntilTheOrderIsPaid() throws Exception {
        login("1");
        // As the buying screen pays a section by balance.
        assertEquals(200, ApiClient.getApiService().purchaseSectionsByBalance("102").blockingFirst().getCode());
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        RecyclerView rv = balance.findViewById(R.id.balanceRV);
        waitFor(() -> rv.getAdapter() != null);
        // Row 0 is the header with the balance, 90 after the 10 the section cost; row 1 is the
        // newest bill entry.
        assertTrue(rows(rv).get(0), rows(rv).get(0).contains("￥90"));
        assertTrue(rows(rv).get(1), rows(rv).get(1).contains("购买课程章节") && rows(rv).get(1).contains("-10元"));

        // getChildAt(0) is the header row, which holds the charge button.
        rv.getChildAt(0).findViewById(R.id.btnAtOnceCharge).performClick();
        BalanceChargeActivity charge = Robolectric.buildActivity(BalanceChargeActivity.class, started(balance)).setup().get();
        ((EditText) charge.findViewById(R.id.editRechargeAmount)).setText("50");
        charge.findViewById(R.id.relativeAliPayChargeContainer).performClick();
        // The order is created on the server before payment is tried, so it exists even though
        // payment then fails.
        waitFor(() -> server.store.list("mine", "orders").size() == 1);
        waitFor(() -> toast() != null && toast().startsWith("支付宝支付失败"));
        assertTrue(toast(), toast().startsWith("支付宝支付失败"));

        JsonObject order = server.store.list("mine", "orders").get(0).getAsJsonObject();
        assertEquals("50", order.get("amount").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // A failed payment keeps the charge screen open.
        assertFalse(charge.isFinishing());
        assertEquals("90", server.store.users.get("1").get("balance").getAsString());

        MineRoutes.payOrder(server, order.get("no").getAsString());
        MyBalanceActivity after = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        RecyclerView rv2 = after.findViewById(R.id.balanceRV);
        waitFor(() -> rv2.getAdapter() != null);
        // Paying the order adds its 50: 90 + 50 = 140.
        assertTrue(rows(rv2).get(0), rows(rv2).get(0).contains("￥140"));
    }

    @Test
    public void anAmountOfOnlyAPointIsRefusedAsZeroByBothWays() throws Exception {
        login("1");
        BalanceChargeActivity charge = Robolectric.buildActivity(BalanceChargeActivity.class).setup().get();
        ((EditText) charge.findViewById(R.id.editRechargeAmount)).setText(".");
        for (int way : new int[]{R.id.relativeAliPayChargeContainer, R.id.relativeWeChatChargeContainer}) {
            // Reset so that toast() reads only this click's toast, not the one from the previous
            // way.
            ShadowToast.reset();
            charge.findViewById(way).performClick();
            assertEquals("充值金额不能为0", toast());
        }
        // Neither refusal reached the server.
        assertEquals(0, server.store.list("mine", "orders").size());
    }
}
