/*
 * Drives the question bank tab against the test server. openTab hosts QuestionBankFragment in a
 * bare activity and waits for its first page, and featuredAndMaths then waits for the featured
 * list's 4 papers, turns to the maths page and waits for its 2. Pages are read through the pager's
 * adapter and rows through each list's BaseQuickAdapter data. Screens the app starts are popped
 * from Robolectric's started-activity queue.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.bean.ConcreteMoreTestCaseBean;
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean;
import com.elvetra.xipeijiaoyu.bean.QuestionBankKeMuBean;
import com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.ConcreteCourseMoreTestCaseActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.PagerDoExerciseActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.fragment.QuestionBankFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiServer;

/** The main screen's question bank tab: featured and subject pages, and a subject's "more". */
public class QuestionBankTabTest extends QuestionBankTestBase {

    /**
     * Relies on getItem handing back the fragment the pager already holds, because requireView
     * throws IllegalStateException for a fragment that has no view.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).requireView();
    }

    /**
     * The cast is unchecked, so T is whatever the caller names: a wrong bean type only shows up as
     * a ClassCastException where a row is read, as in the title check below.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(View page, int listId) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) page.findViewById(listId)).getAdapter()).getData();
    }

    /** The question bank tab in a host activity, its featured page shown. */
    private static AppCompatActivity openTab() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and creates its views before returning, so the pager can
        // be looked up at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuestionBankFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.questionBankViewPager);
        // Uses getView rather than requireView, so the wait does not throw while the first page's
        // view is still missing.
        waitFor(() -> ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        return host;
    }

    /** The featured page with its 4 papers, then the maths page turned to, with its 2 papers. */
    private static View[] featuredAndMaths(AppCompatActivity host) throws InterruptedException {
        ViewPager pager = host.findViewById(R.id.questionBankViewPager);
        View featured = page(pager, 0);
        waitFor(() -> rows(featured, R.id.choicenessRV).size() == 4);
        tap(host.findViewById(R.id.textMathematicsTab));
        View maths = page(pager, 2);
        // The title check ends the wait only once the maths papers are in; a count of 2 alone
        // would accept any two rows.
        waitFor(() -> rows(maths, R.id.subjectQuestionBlankRV).size() == 2
                && "初中数学基础练习卷".equals(QuestionBankTabTest.<QuestionBankKeMuBean.ResultBean.SquestionBean>rows(maths, R.id.subjectQuestionBlankRV).get(0).getTitle()));
        return new View[]{featured, maths};
    }

    @Test
    public void showsFeaturedAndSubjectPagesAndASubjectsMore() throws Exception {
        View[] pages = featuredAndMaths(openTab());
        View featured = pages[0];
        View maths = pages[1];
        List<QuestionBankChoinceBean.ResultBean.SquestionBean> papers = rows(featured, R.id.choicenessRV);
        assertEquals("初中语文基础练习卷", papers.get(0).getTitle());
        assertEquals(2, ((BannerViewPager<?, ?>) featured.findViewById(R.id.choicenessBanner)).getData().size());

        // Tapping the maths page's more link queues the more-papers screen, and startNext builds
        // it from that intent; its list loads on its own, hence the wait for 2 rows.
        tap(maths.findViewById(R.id.linearMoreTestCaseContainer));
        ConcreteCourseMoreTestCaseActivity more = startNext(ConcreteCourseMoreTestCaseActivity.class);
        RecyclerView moreList = more.findViewById(R.id.testCaseListRV);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) moreList.getAdapter()).getData().size() == 2);
        assertEquals("初中数学提高练习卷", ((ConcreteMoreTestCaseBean.ResultBean.SquestionBean)
                ((BaseQuickAdapter<?, ?>) moreList.getAdapter()).getData().get(1)).getTitle());
    }

    @Test
    public void aFailedRefreshLeavesTheNextPullUpAddingToTheList() throws Exception {
        View[] pages = featuredAndMaths(openTab());
        View featured = pages[0];
        View maths = pages[1];
        SmartRefreshLayout featuredRefresh = featured.findViewById(R.id.choicenessRefreshLayout);
        SmartRefreshLayout mathsRefresh = maths.findViewById(R.id.smartRefreshLayout);
        // Lets the maths page's own first load finish before the server stops, so that load cannot
        // be the request that fails.
        settle(() -> mathsRefresh.getState() == RefreshState.None);

        server.stop();
        pull(featuredRefresh::autoRefresh, featuredRefresh);
        pull(mathsRefresh::autoRefresh, mathsRefresh);
        // A new server is started and api.base.url is pointed at its address, because the pull-ups
        // below must reach a server to get their empty next pages.
        server = new ApiServer().start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // The next pages are empty: the lists keep what they show.
        pull(featuredRefresh::autoLoadMore, featuredRefresh);
        pull(mathsRefresh::autoLoadMore, mathsRefresh);
        // 4 and 2 are the counts from before the failed refresh, so neither the failure nor the
        // empty pages cleared a list.
        assertEquals(4, rows(featured, R.id.choicenessRV).size());
        assertEquals(2, rows(maths, R.id.subjectQuestionBlankRV).size());
    }

    /** Pulls the refresh layout (down or up) as a finger would, and waits until it is done. */
    private static void pull(Runnable pull, SmartRefreshLayout layout) throws InterruptedException {
        pull.run();
        // Waiting first for the state to leave None stops the next wait from passing at once,
        // before the refresh or load has started.
        settle(() -> layout.getState() != RefreshState.None);
        settle(() -> layout.getState() == RefreshState.None);
    }

    /** Taps the list's first paper (after its header) and gives the class of the screen it opened. */
    private static String tapFirstPaper(View page, int listId) {
        // Position 1, because position 0 is the header.
        clickItem(page.findViewById(listId), 1);
        // The intent is popped from the queue, so each call sees a new start; null when nothing is
        // queued.
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aPaperAsksLoggedOutForTheLoginAndOpensLoggedIn() throws Exception {
        // Drops the token that logIn stored and commits at once, so the tab opens logged out.
        SPStaticUtils.remove("TOKEN", true);
        View[] pages = featuredAndMaths(openTab());
        View featured = pages[0];
        View maths = pages[1];

        assertEquals(LogInActivity.class.getName(), tapFirstPaper(featured, R.id.choicenessRV));
        assertEquals(LogInActivity.class.getName(), tapFirstPaper(maths, R.id.subjectQuestionBlankRV));
        // A fresh token for user 1; the same pages, not reopened, must now open the paper.
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get("1")), true);
        assertEquals(PagerDoExerciseActivity.class.getName(), tapFirstPaper(featured, R.id.choicenessRV));
        assertEquals(PagerDoExerciseActivity.class.getName(), tapFirstPaper(maths, R.id.subjectQuestionBlankRV));
    }
}
