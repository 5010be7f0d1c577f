/*
 * Builds one radio button per kind from the extras, then sends the checked kind's authorTypeId
 * with the typed name and the stored user's token and id. Button ids start at 1, so the checked id
 * minus 1 is the index into kinds, and the first kind is checked at the start. The request's
 * subscription is added to mCompositeDisposable. An answer with "state" true shows a toast, sets
 * RESULT_OK and finishes. Any other answer shows the server's message, and an error shows the
 * failure toast.
 */
package com.fenralia.app.appfactory.activity.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.reslib.model.SpiderAuthTypeData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies for a certification: a person's (extras isPerson, person) or an organisation's of the
 * kinds given (business), under the name typed; canEdit false shows it without the application.
 */
public class AuthActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isPerson = getIntent().getBooleanExtra("isPerson", true);
        setTitle(isPerson ? R.string.auth_person : R.string.auth_org);
        List<SpiderAuthTypeData.Person> kinds = new ArrayList<>();
        if (isPerson) {
            // A person's application offers one kind only, the one passed in.
            kinds.add(getIntent().getParcelableExtra("person"));
        } else {
            kinds.addAll(getIntent().<SpiderAuthTypeData.Bus>getParcelableArrayListExtra("business"));
        }
        RadioGroup group = findViewById(R.id.authTypes);
        for (int i = 0; i < kinds.size(); i++) {
            RadioButton kind = new RadioButton(this);
            // Ids are the index plus 1, undone at submit. Example: with three kinds the ids are 1,
            // 2 and 3, and checking the third sends kinds.get(2).
            kind.setId(i + 1);
            kind.setText(kinds.get(i).name);
            group.addView(kind);
        }
        // Checking 1 selects the first kind, so with at least one kind a selection exists before
        // any tap.
        group.check(1);
        EditText name = findViewById(R.id.authName);
        View submit = findViewById(R.id.authSubmit);
        // Shown read-only, the name cannot be edited and the submit button is hidden, so no
        // request can be sent.
        if (!getIntent().getBooleanExtra("canEdit", true)) {
            name.setEnabled(false);
            submit.setVisibility(View.GONE);
        }
        submit.setOnClickListener(v -> {
            // An empty name stops here with a toast, before any request is made.
            if (TextUtils.isEmpty(name.getText())) {
                Utility.showToast(this, R.string.auth_name_empty);
                return;
            }
            UserInfo user = UserInfo.getUserInfo(this);
            mCompositeDisposable.add(DataInvokeUtil.getLanmeLorApi()
                    .applySpiderAuth(user.getToken(), user.getUserid(), kinds.get(group.getCheckedRadioButtonId() - 1).authorTypeId, name.getText().toString())
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(answer -> {
                        // optBoolean gives false when "state" is missing, so such an answer takes
                        // the message branch.
                        if (answer.optBoolean("state")) {
                            Utility.showToast(this, R.string.auth_sent);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utility.showToast(this, answer.optString("message"));
                        }
                    }, error -> Utility.showToast(this, R.string.auth_failed)));
        });
    }
}
