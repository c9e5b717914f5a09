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
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The main screen's question bank tab: featured and subject pages, and a subject's "more". */
public class QuestionBankTabTest extends QuestionBankTestBase {

    private static View page(ViewPager pager, int position) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).requireView();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(View page, int listId) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) page.findViewById(listId)).getAdapter()).getData();
    }

    /** The question bank tab in a host activity, its featured page shown. */
    private static AppCompatActivity openTab() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuestionBankFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.questionBankViewPager);
        waitFor(() -> ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        return host;
    }

    @Test
    public void showsFeaturedAndSubjectPagesAndASubjectsMore() throws Exception {
        AppCompatActivity host = openTab();
        ViewPager pager = host.findViewById(R.id.questionBankViewPager);
        View featured = page(pager, 0);
        waitFor(() -> rows(featured, R.id.choicenessRV).size() == 4);
        List<QuestionBankChoinceBean.ResultBean.SquestionBean> papers = rows(featured, R.id.choicenessRV);
        assertEquals("初中语文基础练习卷", papers.get(0).getTitle());
        assertEquals(2, ((BannerViewPager<?, ?>) featured.findViewById(R.id.choicenessBanner)).getData().size());

        tap(host.findViewById(R.id.textMathematicsTab));
        View maths = page(pager, 2);
        waitFor(() -> rows(maths, R.id.subjectQuestionBlankRV).size() == 2);
        List<QuestionBankKeMuBean.ResultBean.SquestionBean> mathsPapers = rows(maths, R.id.subjectQuestionBlankRV);
        assertEquals("初中数学基础练习卷", mathsPapers.get(0).getTitle());

        tap(maths.findViewById(R.id.linearMoreTestCaseContainer));
        ConcreteCourseMoreTestCaseActivity more = startNext(ConcreteCourseMoreTestCaseActivity.class);
        RecyclerView moreList = more.findViewById(R.id.testCaseListRV);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) moreList.getAdapter()).getData().size() == 2);
        assertEquals("初中数学提高练习卷", ((ConcreteMoreTestCaseBean.ResultBean.SquestionBean)
                ((BaseQuickAdapter<?, ?>) moreList.getAdapter()).getData().get(1)).getTitle());
    }

    /** Taps the list's first paper (after its header) and gives the class of the screen it opened. */
    private static String tapFirstPaper(View page, int listId) {
        clickItem(page.findViewById(listId), 1);
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aPaperAsksLoggedOutForTheLoginAndOpensLoggedIn() throws Exception {
        SPStaticUtils.remove("TOKEN", true);
        AppCompatActivity host = openTab();
        ViewPager pager = host.findViewById(R.id.questionBankViewPager);
        View featured = page(pager, 0);
        waitFor(() -> rows(featured, R.id.choicenessRV).size() == 4);
        tap(host.findViewById(R.id.textMathematicsTab));
        View maths = page(pager, 2);
        waitFor(() -> rows(maths, R.id.subjectQuestionBlankRV).size() == 2);

        assertEquals(LogInActivity.class.getName(), tapFirstPaper(featured, R.id.choicenessRV));
        assertEquals(LogInActivity.class.getName(), tapFirstPaper(maths, R.id.subjectQuestionBlankRV));
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get("1")), true);
        assertEquals(PagerDoExerciseActivity.class.getName(), tapFirstPaper(featured, R.id.choicenessRV));
        assertEquals(PagerDoExerciseActivity.class.getName(), tapFirstPaper(maths, R.id.subjectQuestionBlankRV));
    }
}
