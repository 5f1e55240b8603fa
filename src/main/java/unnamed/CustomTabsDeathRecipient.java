package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsService$1;
import androidx.browser.customtabs.CustomTabsSessionToken;

import java.util.NoSuchElementException;

/**
 * Runs when a linked binder's process dies; unlinks and removes the entry keyed by the session
 * token's binder.
 */
public final class CustomTabsDeathRecipient implements IBinder.DeathRecipient {
    public final CustomTabsService$1 serviceStub;
    public final CustomTabsSessionToken sessionToken;

    public CustomTabsDeathRecipient(CustomTabsService$1 serviceStub, CustomTabsSessionToken sessionToken) {
        this.serviceStub = serviceStub;
        this.sessionToken = sessionToken;
    }

    @Override
    public final void binderDied() {
        CustomTabsService service = serviceStub.this$0;
        try {
            synchronized (service.a) {
                IInterface callback = sessionToken.a;
                IBinder binder;
                // A token without a callback has no binder, so there is nothing to unlink or
                // remove.
                if (callback == null) {
                    binder = null;
                } else {
                    binder = callback.asBinder();
                }
                if (binder != null) {
                    // Unlink must come first: it looks up the recipient under this same key before
                    // removal.
                    binder.unlinkToDeath(service.a.get(binder), 0);
                    service.a.remove(binder);
                }
            }
        } catch (NoSuchElementException e) {
            // binder was not linked; nothing to clean up
        }
    }
}
