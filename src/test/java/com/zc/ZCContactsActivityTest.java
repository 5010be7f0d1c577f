package com.zc;

import static com.ralrevo.app.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zc.ccmode.Department;
import com.zc.ccmode.DepartmentPeople;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The contacts, for a signed-in user: departments, their people by pages, and the search. */
@RunWith(RobolectricTestRunner.class)
public class ZCContactsActivityTest {
    /**
     * Started fresh for each test and stopped after it.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        // The URL must be set before initLanmeLorApi, which takes it up when the API is set up.
        DataInvokeUtil.ServerURL = "http://127.0.0.1:8090/";
        DataInvokeUtil.initLanmeLorApi();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static List<String> names(ZCContactActivityAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (ZCContactViewItem item : adapter.getData()) {
            // Row type 3 holds a Department and type 5 a DepartmentPeople; any other row is listed
            // as "-", so the order of all rows can be compared.
            names.add(item.type == 3 ? ((Department) item.data).name : item.type == 5 ? ((DepartmentPeople) item.data).name : "-");
        }
        return names;
    }

    @Test
    public void aUserSeesTheDepartmentsOpensOneWithTwoPagesOfPeopleAndFindsAPerson() throws Exception {
        // a guest asks for nothing
        ZCContactsActivity guest = Robolectric.setupActivity(ZCContactsActivity.class);
        // One idle lets any reply reach the screen; the count stays 0 without a saved user.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, guest.adapter.getItemCount());

        // Saving userid, token and mobile signs in, so the next screen built asks the backend for
        // data.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u1").put("token", "token-u1").put("mobile", "13800000001"),
                RuntimeEnvironment.getApplication());
        ZCContactsActivity contacts = Robolectric.setupActivity(ZCContactsActivity.class);
        until(() -> contacts.adapter.getItemCount() == 2);
        assertEquals(List.of("School of News", "School of Arts"), names(contacts.adapter));

        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // 18 rows: two sub-departments, one row of another type, then 15 people on the first page.
        until(() -> contacts.adapter.getItemCount() == 18);
        assertEquals(List.of("Newsroom", "Radio studio", "-", "Chen Jie"), names(contacts.adapter).subList(0, 4));
        assertEquals(3, contacts.topOrgLayerAdapter.getItemCount());
        ((SmartRefreshLayout) contacts.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more adds the 3 people of the next page, 18 + 3 = 21.
        until(() -> contacts.adapter.getItemCount() == 21);
        assertEquals(List.of("Gao Feng", "Wang Fang", "Wang Hui"), names(contacts.adapter).subList(18, 21));

        contacts.findViewById(R.id.searchtxt).performClick();
        Intent search = shadowOf(contacts).getNextStartedActivity();
        ZCContactSearchActivity searching = Robolectric.buildActivity(ZCContactSearchActivity.class, search).setup().get();
        EditText word = searching.findViewById(R.id.zcSearchText);
        word.setText("wang");
        // Sending the search editor action runs the search; the lowercase word matches the two
        // names that start with a capital.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> searching.adapter.getItemCount() == 2);
        assertEquals(List.of("Wang Fang", "Wang Hui"), names(searching.adapter));
    }
}
