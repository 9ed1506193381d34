package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity (an AAR that Maven can't put on a class path):
 * a plain Activity.
 */
public class AppCompatActivity extends Activity {
}
