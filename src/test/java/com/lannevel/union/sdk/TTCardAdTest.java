/*
 * Loads TT feed draw ads through TestSdk in scene 0 and checks how the card is filled and how its
 * timed steps run after render, on close and on release. Views are read by id from the view the
 * recorder receives.
 */
package com.lannevel.union.sdk;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A TT feed draw ad outside scenes 1 to 3, with its card and detail animation. */
@RunWith(RobolectricTestRunner.class)
public class TTCardAdTest {
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();

    @Before
    public void setUp() {
        TestSdk.start();
    }

    private View render(String unitId) {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", unitId, 0);
        ad.setInteractionListener(recorder);
        return recorder.view;
    }

    private static TextView textView(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void fillsTheCard() {
        View view = render("tt_draw");
        // The ad title fills both the nick name and the app name.
        assertEquals("tt ad tt_draw #0", textView(view, R.id.user_nick_name).getText().toString());
        assertEquals("tt ad tt_draw #0", textView(view, R.id.tv_app_name).getText().toString());
        CharSequence desc = textView(view, R.id.tv_desc).getText();
        assertEquals("tt ad of unit tt_draw ad", desc.toString());
        // The description carries one ImageSpan besides its text.
        assertEquals(1, ((Spanned) desc).getSpans(0, desc.length(), ImageSpan.class).length);
        // The progress bar's maximum is the video duration in ms.
        assertEquals(15000, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        assertEquals("查看详情 >", textView(view, R.id.btn_video_ad_action).getText().toString());
        assertEquals("查看详情 >", textView(view, R.id.tv_video_ad_action).getText().toString());

        TestSdk.Recorder appRecorder = new TestSdk.Recorder();
        // An app unit gets a different action label on the button.
        TestSdk.loadDraw("tt", "app_tt", 0).setInteractionListener(appRecorder);
        assertEquals("立即下载", textView(appRecorder.view, R.id.btn_video_ad_action).getText().toString());
    }

    @Test
    public void renderRunsTheDetailAnimationAndCloseSlidesTheCardOut() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "tt_draw", 0);
        ad.setInteractionListener(recorder);
        View view = recorder.view;
        View button = view.findViewById(R.id.btn_video_ad_action);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        View detail = view.findViewById(R.id.ll_ad_detail);
        TestSdk.show(TestSdk.activity(), view);

        ad.render();
        // 3100 ms after render the button is visible but not yet selected.
        TestSdk.advance(3100);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        // By 5100 ms the button is selected and the card is still hidden; by 6600 ms the card is
        // shown at x 0 and the detail row has moved out to -1000.
        TestSdk.advance(2000);
        assertTrue(button.isSelected());
        assertEquals(View.GONE, card.getVisibility());
        TestSdk.advance(1500);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0f);
        assertEquals(-1000f, detail.getTranslationX(), 0f);

        // Closing swaps them back within 1000 ms: the card moves out to -1000 and the detail row
        // returns to 0.
        view.findViewById(R.id.iv_close).performClick();
        TestSdk.advance(1000);
        assertEquals(-1000f, card.getTranslationX(), 0f);
        assertEquals(0f, detail.getTranslationX(), 0f);
    }

    @Test
    public void releaseDuringTheDetailAnimationStopsItsSteps() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "tt_draw", 0);
        ad.setInteractionListener(recorder);
        View button = recorder.view.findViewById(R.id.btn_video_ad_action);
        TestSdk.show(TestSdk.activity(), recorder.view);

        ad.render();
        TestSdk.advance(1000);
        // Releasing 1000 ms into the animation drops its later steps, so the button never becomes
        // visible or selected.
        ad.release();
        TestSdk.advance(6000);
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(button.isSelected());
    }
}
