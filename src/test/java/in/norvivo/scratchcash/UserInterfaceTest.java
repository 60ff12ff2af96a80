/*
 * Exercises UserInterface under Robolectric by sending touch events to its newest ScratchCard,
 * then reading back its text views and DatabaseHelper. stroke and rub give positions as fractions
 * of the card's size, and card takes the last child of lenTxt. prize turns the shown prize text
 * into a number to compare with the stored balance. Tests set the day's rows through
 * insertTransation before starting the screen.
 */
package in.norvivo.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.myinnos.androidscratchcard.ScratchCard;

/** The scratch-card screen, UserInterface, scratching its card with touch events. */
@RunWith(RobolectricTestRunner.class)
public class UserInterfaceTest {
    /**
     * Prefix of the cards-left text. Tests append the expected count, as in CARDS_LEFT + 10 for a
     * new user.
     */
    static final String CARDS_LEFT = "आपके खाते मे आजके लिये टोटल कुपन्स है... ";
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    static UserInterface start() {
        return Robolectric.buildActivity(UserInterface.class).setup().get();
    }

    static ScratchCard card(UserInterface ui) {
        LinearLayout cards = ui.findViewById(R.id.lenTxt);
        // After Get, lenTxt holds two cards, and the tests take the last child as the card in
        // play.
        return (ScratchCard) cards.getChildAt(cards.getChildCount() - 1);
    }

    /** One finger stroke on the card from x1 to x2 at height y, each a part of its size. */
    static void stroke(View card, float x1, float x2, float y) {
        int w = card.getWidth(), h = card.getHeight();
        // One DOWN, one MOVE and one UP. In the ScratchCard used here, only the MOVE marks
        // scratched cells and reports to the listener, so each stroke reports once.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * x1, h * y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w * x2, h * y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w * x2, h * y, 0));
    }

    /** Strokes across the whole card. */
    static void rub(View card) {
        // Three full-width strokes at 20, 50 and 80 percent of the height. The tests expect this
        // to pass the scratch threshold, while one stroke over the middle tenth does not.
        for (float y : new float[] {0.2f, 0.5f, 0.8f}) stroke(card, 0, 1, y);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int prize(UserInterface ui) {
        String prize = text(ui, R.id.txtearnRs);
        // "Better Luck Next time" counts as 0. Any other text keeps only its digits, so "You Won 5
        // ₹" gives 5.
        return prize.equals("Better Luck Next time") ? 0 : Integer.parseInt(prize.replaceAll("\\D", ""));
    }

    @Test
    public void newUserSeesBalancePrizeCardsLeftAndRatingPrompt() {
        UserInterface ui = start();
        assertEquals("\u20B9 0", text(ui, R.id.txtBalance));
        assertTrue(text(ui, R.id.txtearnRs).matches("Better Luck Next time|You Won \\d+ \u20B9"));
        assertEquals(CARDS_LEFT + 10, text(ui, R.id.txtDayremaining));
        assertEquals(View.VISIBLE, card(ui).getVisibility());

        // With a balance of 0, a rating prompt is expected that can't be cancelled. Its positive
        // button closes it and opens the app's store page.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=in.norvivo.scratchcash", store.getDataString());
    }

    @Test
    public void noRatingPromptWithABalance() {
        db.insertTransation(3, 0);
        UserInterface ui = start();
        assertEquals("\u20B9 3", text(ui, R.id.txtBalance));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void scratchPastThresholdStoresThePrizeOnce() {
        UserInterface ui = start();
        ScratchCard card = card(ui);
        // A stroke across the middle tenth stays below the threshold, so the card stays and no row
        // is stored.
        stroke(card, 0.45f, 0.55f, 0.5f);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0, db.getTodaysRowCountActual());

        rub(card);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(1, db.getTodaysRowCount());
        assertEquals(prize(ui), db.getTotalBalance());

        // A second rub must not store a row again. In the ScratchCard used here, a gone card
        // ignores moves because isShown() is false.
        rub(card);
        assertEquals(1, db.getTodaysRowCountActual());
    }

    @Test
    public void noCardsLeftStoresNothing() {
        // One row per daily card uses up the day's limit before the screen starts, so 0 cards are
        // left.
        for (int i = 0; i < UserInterface.TotalDaysLimit; i++) db.insertTransation(1, 0);
        UserInterface ui = start();
        assertEquals(CARDS_LEFT + 0, text(ui, R.id.txtDayremaining));
        rub(card(ui));
        // Rubbing with no cards left is expected to show the limit toast, set the prize to Limit
        // Over and Get to Ok, and store no row.
        assertEquals("आपके आजकी स्क्रॅच कार्ड की लिमिट समाप्त हो गई है.\nफिर भी आप एक शेअर पे एक स्क्रॅच कार्ड  पा सकते है.", ShadowToast.getTextOfLatestToast());
        assertEquals("Limit Over", text(ui, R.id.txtearnRs));
        assertEquals("Ok", text(ui, R.id.btnGet));
        assertEquals(10, db.getTodaysRowCountActual());
    }

    @Test
    public void shareCardPaysForAScratchAfterTheDailyCards() {
        for (int i = 0; i < UserInterface.TotalDaysLimit; i++) db.insertTransation(1, 0);
        UserInterface ui = start();
        ui.findViewById(R.id.btnShare).performClick();
        ShadowActivity.IntentForResult share = shadowOf(ui).getNextStartedActivityForResult();
        // A RESULT_OK from the share activity credits one card, taking 0 left to 1.
        shadowOf(ui).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals(CARDS_LEFT + 1, text(ui, R.id.txtDayremaining));

        rub(card(ui));
        // The share card's row counts in getTodaysRowCountActual, now 11, but not in
        // getTodaysRowCount, which stays at the daily 10. The balance is the ten 1s plus the
        // prize, and the share credit is spent.
        assertEquals(10, db.getTodaysRowCount());
        assertEquals(11, db.getTodaysRowCountActual());
        assertEquals(10 + prize(ui), db.getTotalBalance());
        assertEquals(0, ui._totalShareCardsCount);
    }

    @Test
    public void getDrawsTheNextCard() {
        UserInterface ui = start();
        ScratchCard first = card(ui);
        rub(first);
        // Get after a scratch adds a second card and refreshes the balance and the cards left,
        // from 10 down to 9.
        ui.findViewById(R.id.btnGet).performClick();
        assertEquals(2, ((LinearLayout) ui.findViewById(R.id.lenTxt)).getChildCount());
        assertEquals(View.VISIBLE, card(ui).getVisibility());
        assertEquals("\u20B9 " + db.getTotalBalance(), text(ui, R.id.txtBalance));
        assertEquals(CARDS_LEFT + 9, text(ui, R.id.txtDayremaining));
    }

    @Test
    public void shareSendsToWhatsappAndAddsACard() {
        UserInterface ui = start();
        Button share = ui.findViewById(R.id.btnShare);
        share.performClick();
        ShadowActivity.IntentForResult sent = shadowOf(ui).getNextStartedActivityForResult();
        // Sharing starts a send intent for the com.whatsapp package with request code 1. A
        // RESULT_OK then adds one card, from 10 to 11.
        assertEquals(1, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        shadowOf(ui).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals(CARDS_LEFT + 11, text(ui, R.id.txtDayremaining));

        // With checkActivities(true), Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device without that app. The screen is expected to show its
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
