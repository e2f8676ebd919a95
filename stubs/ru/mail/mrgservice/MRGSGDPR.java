// Small replacement for the maker's game-services SDK: the GDPR agreement as a plain AlertDialog.
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;

public class MRGSGDPR {
    public interface MRGSGDPRDelegate {
        void userHasAcceptedGDPR(boolean accepted);

        void errorShowingAgreement();
    }

    public static class MRGSGDPRFactory {
        public static MRGSGDPR getMRGSGDPR() { return new MRGSGDPR(); }
    }

    private MRGSGDPRDelegate delegate;

    public void setDelegate(MRGSGDPRDelegate delegate) { this.delegate = delegate; }

    public void showDefaultAgreementAtActivity(Activity activity, String appId) {
        if (activity.isFinishing()) {
            delegate.errorShowingAgreement();
            return;
        }
        new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage("App " + appId + " processes your data under the GDPR. Accept to play.")
                .setPositiveButton("Accept", (dialog, which) -> delegate.userHasAcceptedGDPR(true)).show();
    }
}
