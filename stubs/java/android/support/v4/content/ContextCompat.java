/*
 * Stand-in for the support library's ContextCompat (support-compat is served only as an AAR):
 * checkSelfPermission hands on to the platform's Context.checkPermission for this process.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // There is no null check here, unlike the support library, which throws
        // IllegalArgumentException for a null permission.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
