// Stand-in for the LitePal ORM entry class org.litepal.LitePal (org.litepal.guolindev:core), which no registry reached here serves.
// Only initialize(Context) is called: it keeps the context.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }
}
