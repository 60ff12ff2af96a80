package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which no registry serves: the four
 * activities need only a plain Activity, shown with the framework theme's action bar.
 */
public class AppCompatActivity extends Activity {
}
