// Stand-in for the support library's activity base class, which no reachable registry serves.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {
}
