/*
 * Hosts InviteInputCodeFragment in inviteContent, and through goInvite shares the user's own
 * invitation code as plain text through the system chooser.
 */
package com.fenralia.app.appfactory.activity.invite;

import android.content.Intent;
import android.os.Bundle;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

/**
 * The invitation: the code that the user was invited with (InviteInputCodeFragment), and the
 * user's own code to invite others with.
 */
public class InviteActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_invite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.invite_title);
        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.inviteContent, new InviteInputCodeFragment()).commit();
        }
    }

    /** Shares the user's own invitation code. */
    public void goInvite() {
        String code;
        try {
            // The code is two JSON levels deep: the stored origin data is parsed, its originData
            // string parsed again, and invitationCode read; a missing key yields "".
            code = new JSONObject(new JSONObject(UserInfo.getUserInfo(this).getOriginData()).optString("originData")).optString("invitationCode");
        } catch (Exception e) {
            // A parse failure still shares the message, with an empty code.
            code = "";
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_share, code));
        startActivity(Intent.createChooser(share, getString(R.string.invite_title)));
    }
}
