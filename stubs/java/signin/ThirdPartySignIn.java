// Stand-in for a third-party sign-in service (a WeChat-style account login): the real provider
// can't be reached here, so this one hands back a stable account id for this install, a name and
// an avatar, as a provider's callback would.
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class ThirdPartySignIn {

    public interface Callback {
        void onSignIn(String accountId, String userName, String header);
    }

    private ThirdPartySignIn() {
    }

    public static void signIn(Context context, Callback callback) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("signin", Context.MODE_PRIVATE);
        String id = prefs.getString("account_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("account_id", id).apply();
        }
        callback.onSignIn(id, "微信用户" + id.substring(0, 4), "");
    }
}
