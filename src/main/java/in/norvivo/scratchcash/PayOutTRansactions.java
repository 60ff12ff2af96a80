/*
 * Shows the status of each payout whose id was stored locally, asking the server about one id at a
 * time. onCreate reads the ids through DatabaseHelper; if there are none it only shows a toast,
 * otherwise it opens a progress dialog and calls LoadData. Each FetchNewData task posts one id,
 * and its onPostExecute adds the parsed row to dataModels, advances payoutIndex and calls LoadData
 * again. Requests therefore run in stored order, and the list is built and the dialog closed once
 * the index passes the last id.
 */
package in.norvivo.scratchcash;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOutTRansactions extends AppCompatActivity {
     ArrayList<PayouttransactionDataModel> dataModels;
    /**
     * Position in _PayOuts of the next id to fetch. It is changed in onPostExecute on the main
     * thread and read by doInBackground.
     */
    int payoutIndex=0;
    ListView listView;
    private static PayouttransactionAdapter adapter;
    DatabaseHelper db;
    ArrayList<String> _PayOuts;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_out_transactions);
        listView = findViewById(R.id.list);
        dataModels = new ArrayList<>();
        progress = new ProgressDialog(this);
        db = new DatabaseHelper(this);
        _PayOuts = db.getAllPayOutTransactions();
        if (_PayOuts.size() == 0) {
            Toast.makeText(this, "आपने अभितक एक भी पे-आऊट ट्रान्जेक्शन नहीं किया है", Toast.LENGTH_LONG).show();

        } else {
            progress.show();

            LoadData();

        }

    }

    /**
     * Starts the fetch for the id at payoutIndex, or builds the list when every id has been handled.
     * It is called again from onPostExecute after each response.
     */
    public void LoadData() {

        if ( payoutIndex< _PayOuts.size()) {
            new FetchNewData().execute();

        }
        else{
            // Reached once payoutIndex equals the id count; ids whose response failed to parse
            // have no row in dataModels.
            adapter= new PayouttransactionAdapter(dataModels,getApplicationContext());
            listView.setAdapter(adapter);
            Toast.makeText(this, "Fnished", Toast.LENGTH_LONG).show();
            progress.dismiss();
        }

    }

    /**
     * A new instance is created for each id, because an AsyncTask can be executed only once.
     */
    private class FetchNewData extends AsyncTask< Void, Void, String > {

        /**
         * Sends Id as a form-encoded body to the URL in the system property, or to the default
         * when the property is unset. Returns the whole response as one string with its line
         * breaks removed. Any exception is printed, and whatever was read before it, possibly an
         * empty string, is returned.
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(System.getProperty("scratchcash.transactionDetailsUrl", "https://scratch.example/index.php/paymentprocess/getTransactionDetailsById"));

                // Modify the connection's parameters & headers
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                // The encoded query, such as Id=42, becomes the request body, not part of the URL.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("Id", _PayOuts.get(payoutIndex));



                String query = builder.build().getEncodedQuery();

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // parsing responce into a string
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        /**
         * Runs on the main thread. The index moves on before parsing, so a bad response cannot
         * make LoadData fetch the same id again. Each listed key must be present, or getString
         * throws and the row is dropped. Status is passed third and amount fourth, as the
         * constructor expects.
         */
        @Override
        protected void onPostExecute(String result) {


            //Move on to the next payout id
            payoutIndex = payoutIndex + 1;

            // A response that cannot be parsed is skipped, and LoadData goes on to the next id.
            try {

                //Create JSONObject
                JSONObject payoutObj = new JSONObject(result);

                //Create payout data model
                PayouttransactionDataModel p = new PayouttransactionDataModel(payoutObj.getString("Date_"),
                        payoutObj.getString("Id"),
                        payoutObj.getString("Status"),
                        payoutObj.getString("amount"),
                        payoutObj.getString("attachmenturl"),
                        payoutObj.getString("mobileNumber"),
                        payoutObj.getString("paymentType"),
                        payoutObj.getString("message")
                );

                //Add new payout to the arrylist
                dataModels.add(p);

                //Load more data recurssively
                LoadData();


            } catch (JSONException e) {
                e.printStackTrace();
                LoadData();
            }
        }
    }
    }
