/*
 * Checks the personal-information screen against the test server. The screen loads the user's
 * profile, and the test changes nickname, school, birthday, test date, head image and address
 * through the screen's own dialogs. It then saves and reopens the screen to read the saved values
 * back. The head image arrives as the PictureSelector result the screen asked for, using a
 * four-byte temp file as the picked photo. Saving must upload that photo, so the stored pic path
 * starts with /uploads/. pickDate and find drive the date dialogs by searching the dialog's view
 * tree for its DatePicker and for the view tagged submit.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.PersonalInformationActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class PersonalInformationTest extends MineTest {

    @Test
    public void changedProfileIsSavedAndShownAgain() throws Exception {
        login("1");
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.editNickName);
        // The nickname box is empty until the profile has loaded, so the birthday is read only
        // after that.
        waitFor(() -> name.getText().toString().equals("张小明"));
        assertEquals("2005-06-01", ((TextView) screen.findViewById(R.id.textBirthdayTime)).getText().toString());

        name.setText("张大明");
        ((EditText) screen.findViewById(R.id.editSchoolName)).setText("实验中学");
        // The month is 0-based, so 1 is February and 2004, 1, 29 is 2004-02-29, a leap day the
        // save must keep.
        pickDate(screen, R.id.relativeBirthdayContainer, 2004, 1, 29);
        // The test date is set to next year so it lies in the future whenever the test runs. Month
        // 5 is June, read back as nextYear-06-07.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(screen, R.id.relativeTestTimeContainer, nextYear, 5, 7);

        screen.findViewById(R.id.relativeHeadImgContainer).performClick();
        // The head-image dialog offers 相册. Clicking it must start the album picker for a result
        // with CHOOSE_REQUEST.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, album.requestCode);
        File picture = File.createTempFile("head", ".jpg");
        // Four bytes are written so the file is not empty.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // Both the path and the compress path point at the same file, so the photo is found
        // whichever of the two the screen reads.
        media.setCompressPath(picture.getPath());
        // receiveResult delivers RESULT_OK and the picked media to the request the screen started,
        // as the album would on returning.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        screen.findViewById(R.id.textSaveUserInfo).performClick();
        waitFor(screen::isFinishing);
        // The store is read directly after the screen has finished, to prove the save reached the
        // server.
        JsonObject user = server.store.users.get("1");
        assertEquals("张大明", user.get("uname").getAsString());
        assertTrue(user.get("pic").getAsString().startsWith("/uploads/"));

        // A new screen loads the saved profile back, and the dates come back in yyyy-MM-dd form.
        PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        EditText name2 = again.findViewById(R.id.editNickName);
        waitFor(() -> name2.getText().toString().equals("张大明"));
        assertEquals("实验中学", ((EditText) again.findViewById(R.id.editSchoolName)).getText().toString());
        assertEquals("2004-02-29", ((TextView) again.findViewById(R.id.textBirthdayTime)).getText().toString());
        assertEquals(nextYear + "-06-07", ((TextView) again.findViewById(R.id.textMyTestTime)).getText().toString());
    }

    @Test
    public void aCityWithoutDistrictsIsShownAndSavedAsProvinceAndCity() throws Exception {
        login("1");
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        waitFor(() -> ((EditText) screen.findViewById(R.id.editNickName)).getText().toString().equals("张小明"));
        screen.findViewById(R.id.relativeAddressContainer).performClick();
        // The address picker opens a list dialog at each level. Item 2 is chosen at the province
        // level and again at the city level. For this city, two picks are enough and the screen
        // shows province and city joined.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("广东省东莞市", ((TextView) screen.findViewById(R.id.textAddressName)).getText().toString());

        screen.findViewById(R.id.textSaveUserInfo).performClick();
        waitFor(screen::isFinishing);
        // The saved address is the same joined string, with no district part.
        assertEquals("广东省东莞市", server.store.users.get("1").get("address").getAsString());
    }

    /** Opens the row's date picker, sets the date (month from 0) and confirms it. */
    private static void pickDate(Activity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        // The latest dialog is the one the row opened. Its DatePicker and the view tagged submit
        // are both found by searching its decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView());
        picker.updateDate(year, month, day);
        dialog.getWindow().getDecorView().findViewWithTag("submit").performClick();
    }

    private static DatePicker find(android.view.View view) {
        // The search is depth-first and the first DatePicker wins. If the tree has none it returns
        // null, and pickDate then fails with a NullPointerException.
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                DatePicker found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
