package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyDiscountCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscountCouponTest extends MineTest {

    @Test
    public void couponsShowByStatus() throws Exception {
        login("1");
        MyDiscountCouponActivity screen = Robolectric.buildActivity(MyDiscountCouponActivity.class).setup().get();
        waitFor(() -> count(screen, 0) == 3);
        String all = String.join("|", rows(list(screen, 0)));
        assertTrue(all, all.contains("满10章节优惠券") && all.contains("天后到期") && all.contains("已过期"));

        ((ViewPager2) screen.findViewById(R.id.discountCouponViewPager)).setCurrentItem(3, false);
        waitFor(() -> list(screen, 3) != null && String.join("|", rows(list(screen, 3))).contains("已过期"));
        assertEquals(1, count(screen, 3));
    }

    private static RecyclerView list(MyDiscountCouponActivity screen, int position) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.discountCouponRV);
    }

    private static int count(MyDiscountCouponActivity screen, int position) {
        RecyclerView rv = list(screen, position);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
