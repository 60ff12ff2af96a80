/*
 * Drives the redeem screen and the payout history under Robolectric against PayoutServer. Each
 * test starts a fresh server on a port the system picks and stops it afterwards, so payout Ids
 * restart at 1 in every test. The balance is set directly through DatabaseHelper, a payout goes
 * through the number dialog of imageButton1, and the helpers wait for the app's AsyncTask work
 * before asserting.
 */
package in.norvivo.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import payoutserver.PayoutServer;

/** The redeem screen and the payout history against the payout server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    /**
     * This toast is expected from every redeem button while the balance is too low. It is expected
     * from imageButton1 again once a payout has brought the balance back to 0.
     */
    static final String REACH_BALANCE_FIRST = "पहली बार आपका बॅलेन्स 1000 ₹ होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.";
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    HttpServer server;

    @Before
    public void startPayoutServer() throws Exception {
        server = PayoutServer.start(0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php/paymentprocess/";
        // Port 0 let the system pick a free port. The two properties point the app's payout calls
        // at this test's server, at the two paths PayoutServer registers.
        System.setProperty("scratchcash.postDataUrl", address + "PostData");
        System.setProperty("scratchcash.transactionDetailsUrl", address + "getTransactionDetailsById");
    }

    @After
    public void stopPayoutServer() {
        server.stop(0);
    }

    /** Waits for the AsyncTask started last, then runs its onPostExecute. */
    static void finishBackgroundWork() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this latch counts down only after
        // every task queued before it has finished its background work.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // onPostExecute is posted to the main looper, so it runs only when the looper is idled
        // here.
        ShadowLooper.idleMainLooper();
    }

    static Button sendButtonOfNumberDialog(redeem screen) {
        // The looper is idled so that whatever the click posted has run before the latest dialog
        // is read. Callers type into its userInputDialog field.
        screen.findViewById(R.id.imageButton1).performClick();
        ShadowLooper.idleMainLooper();
        return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
    }

    static void payout(redeem screen, String number) throws InterruptedException {
        Button send = sendButtonOfNumberDialog(screen);
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.userInputDialog)).setText(number);
        send.performClick();
        finishBackgroundWork();
    }

    @Test
    public void redeemAtTheBalanceSendsAPayout() throws Exception {
        redeem screen = Robolectric.buildActivity(redeem.class).setup().get();
        for (int button : new int[] {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3}) {
            screen.findViewById(button).performClick();
            assertEquals(REACH_BALANCE_FIRST, ShadowToast.getTextOfLatestToast());
        }
        // A balance of 10000 unlocks redeem. Buttons 2 and 3 then give a different toast, which
        // leaves imageButton1 as the only way to a payout.
        db.insertTransation(10000, 0);
        for (int button : new int[] {R.id.imageButton2, R.id.imageButton3}) {
            screen.findViewById(button).performClick();
            assertEquals("यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !", ShadowToast.getTextOfLatestToast());
        }
        Button send = sendButtonOfNumberDialog(screen);
        EditText number = ShadowAlertDialog.getLatestDialog().findViewById(R.id.userInputDialog);
        // The number is checked in order: an empty field gives the entry prompt, nine digits are
        // rejected as invalid, and ten digits go through and are posted.
        send.performClick();
        assertEquals("कृपया आपका पे-टिएम मोबाईल नंबर एन्टर करें.\n", ShadowToast.getTextOfLatestToast());
        number.setText("987654321");
        send.performClick();
        assertEquals("आपका मोबाईल नंबर व्हॅलिड नही है, कृपया आपका दस अंकी पे-टिएम मोबाईल नंबर एन्टर करें\n", ShadowToast.getTextOfLatestToast());
        number.setText("9876543210");
        send.performClick();
        finishBackgroundWork();

        // A fresh server gives its first payout Id 1. The app is expected to show that Id, set the
        // balance to zero and keep the Id locally.
        assertTrue(ShadowToast.showedToast("ID = 1"));
        assertEquals(0, db.getTotalBalance());
        assertEquals(Arrays.asList("1"), db.getAllPayOutTransactions());
        screen.findViewById(R.id.imageButton1).performClick();
        assertEquals(REACH_BALANCE_FIRST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payoutHistoryShowsEachPayout() throws Exception {
        redeem screen = Robolectric.buildActivity(redeem.class).setup().get();
        screen.findViewById(R.id.btnAllTrans_).performClick();
        // The history activity is built from the intent the redeem screen started. With no stored
        // Ids, it shows the no-payouts toast.
        Robolectric.buildActivity(PayOutTRansactions.class, shadowOf(screen).getNextStartedActivity()).setup();
        assertEquals("आपने अभितक एक भी पे-आऊट ट्रान्जेक्शन नहीं किया है", ShadowToast.getTextOfLatestToast());

        db.insertTransation(10000, 0);
        payout(screen, "9876543210");
        // Id 99 is stored locally but never posted, so the server answers it with 404. The list
        // below is therefore expected to hold only the two posted payouts.
        db.insertPayout("99");
        // Balances of 10000 and 25099 are expected to appear in the rows as amounts of 100.0 and
        // 250.0.
        db.insertTransation(25099, 0);
        payout(screen, "9123456780");
        screen.findViewById(R.id.btnAllTrans_).performClick();
        PayOutTRansactions history = Robolectric.buildActivity(PayOutTRansactions.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Three background tasks are drained in turn, one per stored Id as the test expects.
        for (int id = 0; id < 3; id++) finishBackgroundWork();

        // The progress dialog is expected to be closed once every fetch has finished.
        assertFalse(history.progress.isShowing());
        ListView list = history.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        String[][] rows = {{"100.0", "9876543210"}, {"250.0", "9123456780"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Amount =" + rows[i][0], text(row, R.id.txtamount));
            assertEquals("Payment Mobile = " + rows[i][1], text(row, R.id.txtmobileNumber));
            assertEquals("Payment Method=PayTm", text(row, R.id.txtpaymentType));
            assertEquals("Status=Under Review", text(row, R.id.txtStatus));
            assertEquals(View.GONE, row.findViewById(R.id.txtmessage).getVisibility());
        }
    }

    @Test
    public void reusedRowShowsItsOwnMessageAndColours() {
        PayouttransactionAdapter adapter = new PayouttransactionAdapter(new ArrayList<>(Arrays.asList(
                new PayouttransactionDataModel("2026-12-01", "1", "Under Review", "100.0", "", "9876543210", "PayTm", ""),
                new PayouttransactionDataModel("2026-12-02", "2", "Paid", "250.0", "", "9123456780", "PayTm", "Paid to PayTm"))),
                RuntimeEnvironment.getApplication());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Row 0's view is passed back as the convertView for row 1, so the adapter must reset
        // visibility, text and colours rather than keep row 0's empty, hidden message.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        TextView message = row.findViewById(R.id.txtmessage);
        TextView status = row.findViewById(R.id.txtStatus);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Paid to PayTm", message.getText().toString());
        // Status Paid is expected to give a green background with black text.
        assertEquals(Color.GREEN, ((ColorDrawable) status.getBackground()).getColor());
        assertEquals(Color.BLACK, status.getCurrentTextColor());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
