/*
 * Activity subclass that adds nothing to Activity's default behavior.
 */
package java.io.rong.imkit;

import android.app.Activity;

public class MainActivity extends Activity {

}
