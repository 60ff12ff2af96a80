/*
 * Runs the main scratch-card screen. Each card shows a prize that DatabaseHelper.NumberGenerator
 * picks from the current balance, and scratching past 30% records that prize as a database
 * transaction. The daily allowance is TotalDaysLimit plus _totalShareCardsCount, an in-memory
 * counter that rises when a WhatsApp share returns RESULT_OK and falls when a share-earned card is
 * spent. CalculateScreen must run before GenerateNextPrise, because the scratch listener records
 * WonRs, which CalculateScreen sets. Banner, interstitial and rewarded ads are loaded in onCreate
 * and shown from the scratch listener.
 */
package in.norvivo.scratchcash;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import in.myinnos.androidscratchcard.ScratchCard;

public class UserInterface extends AppCompatActivity {
    /**
     * Base number of cards per day. It is static, so a change reaches every instance and every
     * remaining-count calculation.
     */
    public static int TotalDaysLimit=10;
    LinearLayout MainInterface;
    LinearLayout linProgressbar;
    LinearLayout lenTxt;
    int WonRs=0;
    /**
     * Extra cards earned by sharing. It lives only in this instance, so it starts at zero for each
     * new activity instance and is not written to the database here.
     */
    public int _totalShareCardsCount =0;
    private int _shared=0;
    private boolean _veryfyLoad=true;
    Button btnGet;
    Button btnReedom;
    TextView txtearnRs;
    TextView txtBalance;
    TextView txtDayremaining;
    RequestQueue mRequestQueue;
    private AdView adView_main_top;
    private AdView adView_main_bottom;
    DatabaseHelper db;
    AlertDialog.Builder builder;
    Button btnShare;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Cards used today, as counted by DatabaseHelper.getTodaysRowCount; each recorded scratch adds
     * one row.
     */
    private int _todaysCount(){
        return db.getTodaysRowCount();
    }

    /**
     * Cards left today are the base limit plus shared cards minus cards used. With a limit of 10,
     * 2 shares and 5 used, this gives 7.
     */
    private int _totalRemaining(){ return (TotalDaysLimit+_totalShareCardsCount)-_todaysCount();}
     /**
      * Cards used today plus unspent shared cards. The scratch listener compares this with
      * TotalDaysLimit to decide whether a scratch spends a shared card.
      */
     private int _ActualProcessed(){
        return _todaysCount()+_totalShareCardsCount;
     }
    /**
     * Re-reads the views and the balance, then draws the prize for the next card. The scratch
     * listener records WonRs as it stands when it fires, so this must run first. A zero draw shows
     * the no-win text.
     */
    private void CalculateScreen(){
        txtearnRs = findViewById(R.id.txtearnRs);
        txtBalance = findViewById(R.id.txtBalance);
        txtDayremaining = findViewById(R.id.txtDayremaining);
        int _balance= db.getTotalBalance();
        txtBalance.setText("\u20B9 "+_balance);
        // The prize is drawn from the stored balance, with the false flag passed through
        // unchanged.
        WonRs= DatabaseHelper.NumberGenerator(false,_balance);
        if (WonRs==0){
            txtearnRs.setText("Better Luck Next time");
        }else {
            txtearnRs.setText("You Won "+ WonRs+" \u20B9");
        }
        txtDayremaining.setText("आपके खाते मे आजके लिये टोटल कुपन्स है... "+_totalRemaining());

    }
    private  ScratchCard mScratchCard;
    /**
     * Sends promotional text with this app's Play Store link to WhatsApp. Request code 1 routes
     * the result to the share branch in onActivityResult. Without WhatsApp, startActivityForResult
     * throws ActivityNotFoundException and only a toast appears, so no card is earned.
     */
    private void _share(){
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        String Text="\uD83D\uDCB0\uD83D\uDCB0Scratch Card To Win Cash \uD83D\uDCB0\uD83D\uDCB0   " +
                "सक्रैच कूपन को स्क्रच करे | " +
                "और पैसे कमाए | " +
                "\n\n" +
                "✅  मार्केट में एकदम नया इसलिए एप्रोक्स 90% स्क्रैच कार्ड में better luck नही आ रहा\n" +
                "\n" +
                "✅ नो MLM, नो रेफरल\n" +
                " \n" +
                "✅ नो टास्क, नो आदर एप्प डाउनलोड\n" +
                "\n" +
                "✅  रोजाना एप्रोक्स 500 रु. कमाई,\n" +
                "\n" +
                "✅  पमेंट प्रूफ :  प्ले स्टोर पर दिए स्क्रीन शॉट देखें\n" +
                "\n Download link\n" +
                "\n" +
                "https://play.google.com/store/apps/details?id=";
        // Appending the package name makes the link end in this app's own id.
        whatsappIntent.putExtra(Intent.EXTRA_TEXT,Text+getApplicationContext().getPackageName());
        try {
            startActivityForResult(whatsappIntent, 1);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(UserInterface.this, "Whatsapp have not been installed.",Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Adds a fresh ScratchCard to lenTxt on each call and wires its listener. The local card hides
     * the field of the same name, so the listener acts on the card created here.
     */
    private void GenerateNextPrise(){
        lenTxt=findViewById(R.id.lenTxt);
        btnShare=findViewById(R.id.btnShare);
        final ScratchCard mScratchCard=new ScratchCard(UserInterface.this);
        lenTxt.addView(mScratchCard);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _share();
            }
        });

        mScratchCard.setVisibility(View.VISIBLE);

        mScratchCard.setScratchDrawable(ContextCompat.getDrawable(UserInterface.this,R.drawable.scratch_bg));


        // ScratchCard OnScratchListener
        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // A loaded rewarded ad takes priority over the interstitial. A new rewarded ad is
                // requested right after show so one may be ready for a later scratch.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    mRewardedVideoAd.loadAd("YOUR_SCRATCH_REWARDED_AD_UNIT_ID",
                            new AdRequest.Builder().build());
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                // onScratch fires repeatedly while the user scratches. At 0.3, with 30% of the
                // card uncovered, the card counts as revealed and is then hidden.
                if (visiblePercent > 0.3) {
                    // When exactly zero cards remain, nothing is recorded and the toast tells the
                    // user that a share earns another card.
                    if (_totalRemaining() == 0) {
                        Toast.makeText(UserInterface.this, "आपके आजकी स्क्रॅच कार्ड की लिमिट समाप्त हो गई है.\n" +
                                "फिर भी आप एक शेअर पे एक स्क्रॅच कार्ड  पा सकते है.", Toast.LENGTH_LONG).show();
                        txtearnRs.setText("Limit Over");
                        btnGet.setText("Ok");
                    } else {

                        // Once the base allowance is used up, a shared card pays for the scratch:
                        // the transaction is flagged 1 and the share counter drops. Example: 10
                        // used plus 1 share gives 11 ≥ 10, so the flag is 1 and the counter
                        // becomes 0. With 3 used and no shares, 3 < 10, so the flag is 0.
                        if (TotalDaysLimit<=_ActualProcessed()){
                            db.insertTransation(WonRs,1);
                            _totalShareCardsCount=_totalShareCardsCount-1;
                        }else {
                            db.insertTransation(WonRs,0);
                        }
                    }
                    // Hiding ends this card; a new one comes only from btnGet or onCreate.
                    mScratchCard.setVisibility(View.GONE);

                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; other result codes pass without any message.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1)
            {
                // Credits one card for the share and redraws, so the new remaining count and a new
                // prize show.
                _totalShareCardsCount++;
                Toast.makeText (getApplicationContext(), "अभिनंदन!\n" +
                        "आपके खाते मे एक कुपन बढाया गया है" , Toast.LENGTH_SHORT).show ();
                CalculateScreen();
               }else {
                Toast.makeText(this, "प्लिज शेअर किजिए",Toast.LENGTH_LONG).show();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_interface);
        // Initialises the ads SDK before any ad view or ad object loads.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        db=new DatabaseHelper(this);
        MainInterface = findViewById(R.id.MainInterface);
        btnGet = findViewById(R.id.btnGet);
        btnReedom = findViewById(R.id.btnReedom);
        adView_main_top = findViewById(R.id.adView_main_top);
        adView_main_top.loadAd(new AdRequest.Builder().build());
        adView_main_bottom = findViewById(R.id.adView_main_bottom);
        adView_main_bottom.loadAd(new AdRequest.Builder().build());
        // The interstitial needs its unit id set before LoadInterAd runs.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        LoadInterAd();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID",
                new AdRequest.Builder().build());

        // A failed interstitial load immediately requests another load.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                LoadInterAd();
            }
        });
        // Each press reloads the interstitial, draws a new prize and adds another card.
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadInterAd();
                CalculateScreen();
                GenerateNextPrise();
            }
        });
        btnReedom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserInterface.this, redeem.class));
            }
        });
        Toast.makeText(this, "Welcome Back ",Toast.LENGTH_LONG).show();
        mRequestQueue = Volley.newRequestQueue(this);
        // The first draw comes before card creation so WonRs is ready for the first scratch.
        CalculateScreen();
        GenerateNextPrise();
        CheckforReview();
    }

    /**
     * Shows a rating prompt that cannot be cancelled, and only when the balance is zero. The
     * positive button opens the app's Play Store page by package name.
     */
    private void CheckforReview(){
        int _balance= db.getTotalBalance();
        if (_balance==0){
            builder = new AlertDialog.Builder(this);
            builder.setMessage("एप्लिकेशन को ५ स्टार रेट दें ! और १० रुपयें बोनस में पायें अभी ! आपका रेटिंग रिव्ह्यू होने के बाद चंद मिनिटोमें आपके वॉलेट में जमा किया जायेगा\n")
                    .setCancelable(false)
                    .setPositiveButton(" रेट करें ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            String appPackageName = getPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    })
                    .setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setTitle("कृपया ध्यान दे !");
            alert.show();
        }
    }
    /**
     * Each call builds a fresh AdRequest for the interstitial.
     */
    private void LoadInterAd(){
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


}
