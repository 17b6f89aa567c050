// Stand-in for the platform's hidden android.security.Credentials, gone from the SDK this builds against: unlock() opens the system's credential-storage unlock screen.
package android.security;

import android.content.Context;
import android.content.Intent;

public class Credentials {
    private static final Credentials INSTANCE = new Credentials();

    public static Credentials getInstance() {
        return INSTANCE;
    }

    public void unlock(Context context) {
        context.startActivity(new Intent("com.android.credentials.UNLOCK"));
    }
}
