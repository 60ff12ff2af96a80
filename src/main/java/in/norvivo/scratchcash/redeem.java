/*
 * Lets the user request a payout of the stored balance. Each of the three image buttons checks
 * db.getTotalBalance() against 10000, and only the first opens a dialog that asks for a
 * 10-character mobile number. A valid entry goes into the MobileNumber field, which
 * PostPayoutRequest reads on a background thread to POST the amount, the number and a fixed
 * payment type as a form-encoded body. The Id from the server's JSON reply is written to db, and
 * the shared progress dialog shown at the start is dismissed when the task finishes.
 */
package in.norvivo.scratchcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class redeem extends AppCompatActivity {

    /**
     * Keeps the activity as a Context so the anonymous listeners below can inflate the dialog
     * layout and build the AlertDialog without qualifying this.
     */
    final Context c = this;
    DatabaseHelper db;
    /**
     * Starts empty and is set by the Send button handler just before PostPayoutRequest runs;
     * doInBackground reads it from there.
     */
    String MobileNumber = "";
    ImageButton imageButton1, imageButton2, imageButton3;
    /**
     * Created once here and shared: it is shown after the task starts and dismissed in
     * onPostExecute on the main thread.
     */
    ProgressDialog progress;
    Button btnAllTrans_;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        db = new DatabaseHelper(this);
        imageButton1 = findViewById(R.id.imageButton1);
        imageButton2 = findViewById(R.id.imageButton2);
        imageButton3 = findViewById(R.id.imageButton3);
        progress=new ProgressDialog(this);


        btnAllTrans_ = findViewById(R.id.btnAllTrans_);
        btnAllTrans_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(redeem.this, PayOutTRansactions.class));
            }
        });



        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A balance under 10000 only gets a toast. At 10000 or more, a new number dialog
                // is built on each click.
                if (db.getTotalBalance() < 10000) {
                    Toast.makeText(redeem.this, "पहली बार आपका बॅलेन्स 1000 ₹ होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
                }
                else {
                    View mView = LayoutInflater.from(c).inflate(R.layout.user_input_dialog_box, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
                    alertDialogBuilderUserInput.setView(mView);

                    final EditText userInputDialogEditText = mView.findViewById(R.id.userInputDialog);
                    // The positive button gets a null listener here so the builder's default
                    // dismiss-on-click does not apply. The real handler is attached in onShow,
                    // which keeps the dialog open when validation fails.
                    alertDialogBuilderUserInput
                            .setCancelable(false)
                            .setPositiveButton("Send", null)
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogBox, int id) {
                                            dialogBox.cancel();

                                        }
                                    });

                    final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    alertDialogAndroid.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialogInterface) {

                            // getButton returns the button only after the dialog is shown, which
                            // is why this wiring lives in onShow rather than before show().
                            Button button = alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // matches("") is true only when the field is empty.
                                    if (userInputDialogEditText.getText().toString().matches("")) {
                                        Toast.makeText(redeem.this, "कृपया आपका पे-टिएम मोबाईल नंबर एन्टर करें.\n", Toast.LENGTH_LONG).show();
                                    }
                                    else if (userInputDialogEditText.getText().length() != 10) {
                                        Toast.makeText(redeem.this, "आपका मोबाईल नंबर व्हॅलिड नही है, कृपया आपका दस अंकी पे-टिएम मोबाईल नंबर एन्टर करें\n", Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        // The number must be stored before execute(), because
                                        // doInBackground reads MobileNumber instead of taking it
                                        // as a parameter.
                                        MobileNumber  =userInputDialogEditText.getText().toString();
                                        new PostPayoutRequest().execute();
                                        alertDialogAndroid.dismiss();
                                        progress.show();
                                    }
                                }
                            });
                        }
                    });

                    alertDialogAndroid.show();
                }

            }
        });

        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same balance gate as imageButton1, but above the threshold this option
                // only shows a toast and starts no request.
                if (db.getTotalBalance() < 10000) {
                    Toast.makeText(redeem.this, "पहली बार आपका बॅलेन्स 1000 ₹ होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(redeem.this, "यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !", Toast.LENGTH_LONG).show();
                }
            }
        });

        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves the same as imageButton2: a toast on either branch and no request.
                if (db.getTotalBalance() < 10000) {
                    Toast.makeText(redeem.this, "पहली बार आपका बॅलेन्स 1000 ₹ होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(redeem.this, "यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !", Toast.LENGTH_LONG).show();
                }
            }
        });




    }

    /**
     * Sends the payout POST off the main thread and returns the raw response body; onPostExecute
     * parses it back on the main thread.
     */
    private class PostPayoutRequest extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            StringBuilder result = new StringBuilder();

            try {

                // The scratchcash.postDataUrl system property can override the endpoint; without
                // it the built-in default address is used.
                URL url = new URL(System.getProperty("scratchcash.postDataUrl", "http://payout.example/index.php/paymentprocess/PostData"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                // The balance is read again here rather than passed in, so the amount sent
                // reflects the database at send time. For example, 12345 becomes 123, sent as
                // "123.0" because String.valueOf formats a float.
                int _balance = db.getTotalBalance();
                // integer division: the fractional part is dropped
                float _amount = _balance/100;

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("amount", String.valueOf(_amount))
                        .appendQueryParameter("mobileNumber", MobileNumber)
                        .appendQueryParameter("paymentType","PayTm");
                // getEncodedQuery returns the URL-encoded amount, mobileNumber and paymentType
                // pairs joined by '&', which become the request body.
                String query = builder.build().getEncodedQuery();

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body must be fully written and closed before getInputStream, which completes
                // the request and waits for the response.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Lines are joined without separators, which is enough for a single JSON object.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
            } catch( Exception e) {
                e.printStackTrace();
            }
            finally {
                urlConnection.disconnect();
            }

            return result.toString();
        }

        /**
         * An empty or non-JSON body, or one without an "Id" key, throws JSONException. In that
         * case neither db call runs and only the stack trace is logged.
         */
        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject json = new JSONObject(s);
                String _Id = json.getString("Id");
                Toast.makeText(redeem.this, "ID = " + _Id, Toast.LENGTH_LONG).show();


                // deletePreviousData runs before insertPayout, and only after a valid Id has been
                // parsed, so a failed request leaves db untouched.
                db.deletePreviousData();
                db.insertPayout(_Id);
                Toast.makeText(redeem.this, "अभिनंदन ! आपकी पे-आऊट रिक्वेस्ट सबमिट हो चुकी है ! उपर दिये हुये \" All PayOuts \" बटन को क्लिक करके आप अपने रिक्वेस्ट का स्टेटस देख सकते है !.\n", Toast.LENGTH_LONG).show();
    } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sits outside the try so the progress dialog is dismissed whether parsing succeeded
            // or not.
            progress.dismiss();
        }
    }
}
