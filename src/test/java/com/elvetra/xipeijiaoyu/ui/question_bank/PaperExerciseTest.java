/*
 * Drives doing a paper on PagerDoExerciseActivity, whose NoSlidingViewPager holds one fragment per
 * question from a FragmentStatePagerAdapter. open builds the activity for a paper id and waits
 * until the adapter has pages. The tests answer single-choice, multiple-choice and gap-filling
 * questions (the last with a photo), read the marked result and start again. Other tests check
 * that an option row reused after an image shows a text option's title, that a re-challenge prompt
 * keeps each question once, and that collecting a question is stored and can be reversed. Answers
 * are read straight from the server store under user "1".
 */
package com.elvetra.xipeijiaoyu.ui.question_bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.bean.PaperExerciseBean;
import com.elvetra.xipeijiaoyu.event.WrongTopicReChallengeEvent;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.PagerDoExerciseActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.PagerDoExerciseFinishActivity;
import com.elvetra.xipeijiaoyu.util.EventBusHelper;
import com.elvetra.xipeijiaoyu.widget.NoSlidingViewPager;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** Doing a paper: choice and gap-filling questions, the result, re-challenge, collecting. */
public class PaperExerciseTest extends QuestionBankTestBase {

    private PagerDoExerciseActivity open(String paperId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerDoExerciseActivity.class)
                .putExtra("PAGER_ID", paperId).putExtra("PAGER_TITLE", "初中语文基础练习卷");
        PagerDoExerciseActivity activity = Robolectric.buildActivity(PagerDoExerciseActivity.class, intent).setup().get();
        // A null adapter or zero pages means the paper has not loaded yet.
        waitFor(() -> pager(activity).getAdapter() != null && pager(activity).getAdapter().getCount() > 0);
        return activity;
    }

    private static NoSlidingViewPager pager(PagerDoExerciseActivity activity) {
        return activity.findViewById(R.id.doExerciseViewPager);
    }

    private static View page(PagerDoExerciseActivity activity, int position) {
        // This goes through the adapter's getItem and needs the fragment already shown, since
        // requireView throws for a fragment without a view.
        return ((FragmentStatePagerAdapter) pager(activity).getAdapter()).getItem(position).requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject answer(String qid) {
        // Answers are stored per user under "1", then per question id. The value is null until
        // that question has been answered.
        return server.store.area("qbank").getAsJsonObject("answers").getAsJsonObject("1").getAsJsonObject(qid);
    }

    @Test
    public void answersAPaperAndSeesTheMarkedResultThenStartsItAgainOnce() throws Exception {
        PagerDoExerciseActivity activity = open("11");
        assertEquals(3, pager(activity).getAdapter().getCount());

        View single = page(activity, 0);
        // Option 1 is the right one for q111, so submitting moves the pager on to question 1 and
        // shows 答案正确.
        clickItem(single.findViewById(R.id.multipleChoiceRV), 1);
        tap(single.findViewById(R.id.btnSubmitAnswer));
        waitFor(() -> pager(activity).getCurrentItem() == 1);
        assertEquals("答案正确", toast("答案正确"));

        View multiple = page(activity, 1);
        RecyclerView options = multiple.findViewById(R.id.multipleChoiceRV);
        // Picking A and B on q112, whose answer is A,B,D, is wrong. The pager stays on the
        // question and shows the answer panel instead.
        clickItem(options, 0);
        clickItem(options, 1);
        tap(multiple.findViewById(R.id.btnSubmitAnswer));
        waitFor(() -> multiple.findViewById(R.id.linearRightAnswerContainer).getVisibility() == View.VISIBLE);
        assertEquals("A B", text(multiple, R.id.textYouChoose));
        assertEquals("A,B,D", text(multiple, R.id.textRightAnswer));
        assertEquals("0%", text(multiple, R.id.textRightRate));
        // After a wrong answer, moving on takes a tap on textNextQuestion.
        tap(multiple.findViewById(R.id.textNextQuestion));
        assertEquals(2, pager(activity).getCurrentItem());

        View gap = page(activity, 2);
        // Tapping the first image slot opens the picker. Its result is fed through the static
        // PictureSelectionConfig.listener, as if a photo had been chosen.
        tap(gap.findViewById(R.id.relativeSubjectImage1));
        File photo = File.createTempFile("answer", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        ((EditText) gap.findViewById(R.id.editGapFillingAnswerContent)).setText(" 天涯若比邻 ");
        // The answer carries outer spaces, which the marking ignores. Because this is the last
        // question, submitting ends the paper and closes the activity.
        tap(gap.findViewById(R.id.btnSubmitGapFillingAnswer));
        waitFor(activity::isFinishing);
        // One photo is stored with the q113 answer.
        assertEquals(1, answer("q113").get("photos").getAsInt());

        PagerDoExerciseFinishActivity result = startNext(PagerDoExerciseFinishActivity.class);
        // Two of three are right, q111 and the gap answer, while q112 was wrong.
        waitFor(() -> text(result.getWindow().getDecorView(), R.id.textRightQuestionsNumber).equals("答对2道题"));
        assertEquals("共3道题", text(result.getWindow().getDecorView(), R.id.textTotalQuestionsNumber));
        assertEquals("答错1道题", text(result.getWindow().getDecorView(), R.id.textErrorQuestionsNumber));

        tap(result.findViewById(R.id.btnReChallenge));
        // Confirming the dialog closes the result screen and starts the paper again at question 0
        // with the same three questions.
        tapDialog("positive");
        waitFor(result::isFinishing);
        PagerDoExerciseActivity again = startNext(PagerDoExerciseActivity.class);
        waitFor(() -> pager(again).getAdapter() != null && pager(again).getAdapter().getCount() > 0);
        assertEquals(3, pager(again).getAdapter().getCount());
        assertEquals(0, pager(again).getCurrentItem());
    }

    @Test
    public void anOptionRowThatShowedAnImageShowsTheNextTextOptionsTitle() throws Exception {
        textOptionAfterImageOptionShowsItsTitle(page(open("11"), 0).findViewById(R.id.multipleChoiceRV),
                PaperExerciseBean.ResultBean.ListBean.XuanxiangBean.class);
    }

    @Test
    public void reloadingAStartedPaperKeepsEachQuestionOnce() throws Exception {
        PagerDoExerciseActivity activity = open("11");
        View single = page(activity, 0);
        // Option 0 is a wrong answer for q111. Waiting until the store holds it ensures the event
        // below meets a paper already started.
        clickItem(single.findViewById(R.id.multipleChoiceRV), 0);
        tap(single.findViewById(R.id.btnSubmitAnswer));
        waitFor(() -> answer("q111") != null);

        // The event makes the screen ask whether to start again. The negative button keeps
        // progress, so the reload must hold three questions, not six, and stay on question 1.
        EventBusHelper.post(new WrongTopicReChallengeEvent());
        waitFor(QuestionBankTestBase::alertShown);
        tapDialog("negative");
        assertEquals(3, pager(activity).getAdapter().getCount());
        assertEquals(1, pager(activity).getCurrentItem());
    }

    @Test
    public void collectsAndUncollectsAQuestionDuringAPaper() throws Exception {
        PagerDoExerciseActivity activity = open("21");
        ImageView tag = page(activity, 0).findViewById(R.id.imageCollectionQuestionTag);
        // Question 0 of paper 21 starts with have_collection_circle_logo. The tap swaps it to
        // no_collection_circle_logo and shows 收藏成功.
        assertEquals(R.mipmap.have_collection_circle_logo, shadowOf(tag.getDrawable()).getCreatedFromResId());

        tap(tag);
        assertEquals("收藏成功", toast("收藏成功"));
        assertEquals(R.mipmap.no_collection_circle_logo, shadowOf(tag.getDrawable()).getCreatedFromResId());
        // Reopening the paper proves the collect was stored on the server, not only drawn on
        // screen.
        PagerDoExerciseActivity reopened = open("21");
        assertEquals(R.mipmap.no_collection_circle_logo,
                shadowOf(((ImageView) page(reopened, 0).findViewById(R.id.imageCollectionQuestionTag)).getDrawable()).getCreatedFromResId());

        // The tag belongs to the first activity's view, so tapping it again un-collects and
        // restores the first icon.
        tap(tag);
        assertEquals("已取消收藏", toast("已取消收藏"));
        assertEquals(R.mipmap.have_collection_circle_logo, shadowOf(tag.getDrawable()).getCreatedFromResId());
    }
}
