/*
 * Checks the wrong-question book against the test server. Before each test, wrong answers are sent
 * straight through the API. The first test walks from the book's paper to the per-kind counts,
 * redoes each kind and reads the counts back from the API. The second rebuilds the question
 * screens as a rotation would, and the third checks how option rows rebind. Every screen fetches
 * its questions after setup, so pages are read only once the pager has them.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.api.ApiService;
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.TopicSelectionActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.WrongTopicActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.WrongTopicChoiceQuestionActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.WrongTopicChoiceQuestionDoExerciseFinishActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.WrongTopicGapFillingActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.WrongTopicGapFillingDoExerciseFinishActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;
import com.elvetra.xipeijiaoyu.widget.NoSlidingViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The wrong-question book: counts by kind, redoing questions, right ones leaving the book. */
public class WrongTopicTest extends QuestionBankTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * getItem(0) must give the fragment already shown, or requireView throws.
     */
    private static View firstPage(android.app.Activity activity) throws InterruptedException {
        NoSlidingViewPager pager = activity.findViewById(R.id.doExerciseViewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).requireView();
    }

    @Test
    public void redoesWrongQuestionsAndTheRightOneLeavesTheBook() throws Exception {
        ApiService api = ApiClient.getApiService();
        // Answers A and the shown text are wrong, as the later steps prove, so paper 11's book
        // gets one question of each kind.
        api.submitAnswer("q111", "A").blockingFirst();
        api.submitAnswer("q113", "海内存知己").blockingFirst();

        WrongTopicActivity book = Robolectric.buildActivity(WrongTopicActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.testCaseListRV);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        clickItem(list, 0);
        TopicSelectionActivity kinds = startNext(TopicSelectionActivity.class);
        // The counts arrive after setup, so the wait is on the text; 1, 0 and 1 match the two
        // answers sent above.
        waitFor(() -> text(kinds, R.id.textMultipleChoiceNumber).equals("1题"));
        assertEquals("0题", text(kinds, R.id.textMultipleChoiceNumberTwo));
        assertEquals("1题", text(kinds, R.id.textGapFillingNumber));

        // Single choice, B tapped twice: the answer sent is "B", which is right.
        tap(kinds.findViewById(R.id.textMultipleChoice));
        WrongTopicChoiceQuestionActivity choice = startNext(WrongTopicChoiceQuestionActivity.class);
        View question = firstPage(choice);
        clickItem(question.findViewById(R.id.multipleChoiceRV), 1);
        // Each clickItem pushes the clock a second, so the throttle does not swallow the second
        // tap.
        clickItem(question.findViewById(R.id.multipleChoiceRV), 1);
        tap(question.findViewById(R.id.btnSubmitAnswer));
        // Waiting for the question screen to finish gives the submission time to come back before
        // the result screen is looked for.
        waitFor(choice::isFinishing);
        WrongTopicChoiceQuestionDoExerciseFinishActivity choiceResult = startNext(WrongTopicChoiceQuestionDoExerciseFinishActivity.class);
        assertEquals("答对1道题", text(choiceResult, R.id.textRightQuestionsNumber));
        assertEquals(View.INVISIBLE, choiceResult.findViewById(R.id.btnReChallenge).getVisibility());
        // The right answer took the question out of the book: the single-choice count for paper 11
        // is back to 0.
        assertEquals("0", api.getWrongTopicCount("11").blockingFirst().getResult().getXuancount());

        // Gap filling answered wrong again: it stays, and its result offers a re-challenge.
        tap(kinds.findViewById(R.id.textGapFilling));
        WrongTopicGapFillingActivity gap = startNext(WrongTopicGapFillingActivity.class);
        View gapQuestion = firstPage(gap);
        ((EditText) gapQuestion.findViewById(R.id.editGapFillingAnswerContent)).setText("天涯");
        tap(gapQuestion.findViewById(R.id.btnSubmitGapFillingAnswer));
        // The right-answer row appears once the submission is handled, so waiting on it keeps the
        // answer from being read too early.
        waitFor(() -> gapQuestion.findViewById(R.id.linearRightGapFillingAnswerContainer).getVisibility() == View.VISIBLE);
        assertEquals("天涯若比邻", ((TextView) gapQuestion.findViewById(R.id.textRightAnswer)).getText().toString());
        // The set holds one question, so next leads to the result screen.
        tap(gapQuestion.findViewById(R.id.textNextQuestion));
        WrongTopicGapFillingDoExerciseFinishActivity gapResult = startNext(WrongTopicGapFillingDoExerciseFinishActivity.class);
        assertEquals("答错1道题", text(gapResult, R.id.textErrorQuestionsNumber));
        assertEquals(View.VISIBLE, gapResult.findViewById(R.id.btnReChallenge).getVisibility());
        assertEquals("1", api.getWrongTopicCount("11").blockingFirst().getResult().getTiancount());
    }

    @Test
    public void aScreenRebuiltAsAfterARotationKeepsItsWrongQuestion() throws Exception {
        ApiService api = ApiClient.getApiService();
        api.submitAnswer("q111", "A").blockingFirst();
        api.submitAnswer("q113", "海内存知己").blockingFirst();

        ActivityController<WrongTopicChoiceQuestionActivity> choice = Robolectric.buildActivity(WrongTopicChoiceQuestionActivity.class,
                wrongTopics(WrongTopicChoiceQuestionActivity.class).putExtra("IS_SINGLE_ELECTION", true)).setup();
        firstPage(choice.get());
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // would.
        choice.recreate();
        // Left and come back to: the choice page fills itself on resume.
        choice.pause().resume();
        // shownPage reads the view the pager has on screen after the rebuild, not an instance the
        // adapter hands out.
        assertTrue(text(shownPage(choice.get()), R.id.textTopicName).contains("春风又绿江南岸"));

        ActivityController<WrongTopicGapFillingActivity> gap = Robolectric.buildActivity(WrongTopicGapFillingActivity.class,
                wrongTopics(WrongTopicGapFillingActivity.class)).setup();
        firstPage(gap.get());
        gap.recreate();
        assertTrue(text(shownPage(gap.get()), R.id.textTopicName).contains("海内存知己"));
    }

    @Test
    public void anOptionRowThatShowedAnImageShowsTheNextTextOptionsTitle() throws Exception {
        // Only the choice answer is sent, so the single-choice set has a question whose options
        // the shared helper can replace.
        ApiClient.getApiService().submitAnswer("q111", "A").blockingFirst();
        WrongTopicChoiceQuestionActivity choice = Robolectric.buildActivity(WrongTopicChoiceQuestionActivity.class,
                wrongTopics(WrongTopicChoiceQuestionActivity.class).putExtra("IS_SINGLE_ELECTION", true)).setup().get();
        textOptionAfterImageOptionShowsItsTitle(firstPage(choice).findViewById(R.id.multipleChoiceRV),
                WrongTopicDoExerciseBean.ResultBean.XuanxiangBean.class);
    }

    private static Intent wrongTopics(Class<?> screen) {
        // Paper 11 is the one the answers go to and whose counts the first test reads.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CASE_ID", "11").putExtra("CASE_TITLE", "初中语文基础练习卷");
    }

    /** The page the pager shows (a set of one question here), once its questions are there. */
    private static View shownPage(android.app.Activity activity) throws InterruptedException {
        NoSlidingViewPager pager = activity.findViewById(R.id.doExerciseViewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager.getChildAt(0);
    }
}
