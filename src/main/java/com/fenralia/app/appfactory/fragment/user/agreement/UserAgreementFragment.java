/*
 * Shows one of three server-supplied HTML texts in a WebBrowser, chosen by the integer "type"
 * argument that getInstance sets: 0 fetches a statement through DataInvokeUtil.getDeclared, 1 the
 * privacy policy and 2 the account log-off notes, both through Rx observables from getLanmeLorApi.
 * initView shows a loading state view and finds the browser, and initOther starts the request.
 * Each callback either loads the HTML and closes the state view, or switches it to "noContent" or
 * "network". For type 2 the callback also reveals an agree checkbox and a log-off button that only
 * responds once the box is checked, and the Rx subscription kept in requestDisposable is disposed
 * in onDestroyView.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserLogoutActivity;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UserAgreementFragment extends BaseFragment {
    /**
     * Set in initView; every success path in initOther writes HTML into it, so it must be found
     * before any response arrives.
     */
    WebBrowser webBrowser;
    /**
     * Only the type 1 and type 2 requests assign it, in onSubscribe; onDestroyView disposes
     * whatever it holds.
     */
    private Disposable requestDisposable;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_user_agreement_detail;
    }

    /**
     * Stores the content kind in the arguments bundle: 0 for the statement, 1 for the privacy
     * policy, 2 for the log-off notes; any other value makes initOther start no request.
     */
    public static UserAgreementFragment getInstance(int type) {
        UserAgreementFragment fragment = new UserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // The loading state stays on screen until a callback closes it or replaces it with an
        // error state.
        initStateView();
        showStateView("loading", false);
        webBrowser = (WebBrowser) findViewById(R.id.wb_user_agreement_content);
    }

    @Override
    protected void initOther() {
        super.initOther();
        try {
            // getArguments() is null when the fragment was not built through getInstance; the
            // resulting exception is caught at the end of this method and no request starts.
            int type = getArguments().getInt("type");
            switch (type) {
                case 0:
                    DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                        @Override
                        public void Suceess(BaseMessageReciver baseMessageReciver) {
                            // A false state flag, a missing data object and an exception while
                            // loading all end in the same noContent state.
                            if (baseMessageReciver.state) {
                                JSONObject data = baseMessageReciver.orginData.optJSONObject("data");
                                if (data != null) {
                                    String html = null;
                                    try {
                                        // A missing statement field yields the empty string, so an
                                        // empty page is loaded and the state view still closes.
                                        html = data.optString("statement", "");
                                        webBrowser.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
                                        closeStateView();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showStateView("noContent", false);
                                    }
                                } else {
                                    showStateView("noContent", false);
                                }
                            } else {
                                showStateView("noContent", false);
                            }
                        }

                        @Override
                        public void Failure(Object o) {
                            showStateView("network", false);
                        }

                        @Override
                        public void otherData(String orginData) {
                            closeStateView();
                        }
                    }, new BaseMessageReciver());
                    break;
                case 1:
                    // Same flow as type 0, except the HTML sits one level deeper, in
                    // data.meta.privacy.
                    DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroyView can cancel the request before a late response
                            // reaches a destroyed view.
                            requestDisposable = d;
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            Log.d(TAG, "getPrivacyPolicy success");
                            boolean state = jsonObject.optBoolean("state");
                            if (state) {
                                try {
                                    String html = null;
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        JSONObject meta = data.optJSONObject("meta");
                                        // If data has no meta object, meta is null and this line
                                        // throws; the catch below turns that into noContent.
                                        html = meta.optString("privacy");
                                        webBrowser.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
                                        closeStateView();
                                    } else {
                                        showStateView("noContent", false);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showStateView("noContent", false);
                                }
                            } else {
                                showStateView("noContent", false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error signalled by the observable shows the network state;
                            // exceptions inside onNext are handled there instead.
                            Log.e(TAG, "getPrivacyPolicy onError ");
                            showStateView("network", false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;
                case 2:
                    // Type 2 reads data.meta.account_log_off and, only after that HTML is loaded,
                    // builds the consent controls below.
                    DataInvokeUtil.getLanmeLorApi().getLogoutIllustrate().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            requestDisposable = d;
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            Log.d(TAG, "get Logout  success");
                            boolean state = jsonObject.optBoolean("state");
                            if (state) {
                                try{
                                    String html = null;
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        JSONObject meta = data.optJSONObject("meta");
                                        html = meta.optString("account_log_off");
                                        webBrowser.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
                                        closeStateView();

                                        AppCompatCheckBox checkBox = (AppCompatCheckBox) findViewById(R.id.check_agree);
                                        // setButtonTintList needs API 21; on older devices the box
                                        // keeps its default colors.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            // Checked state takes the app tint color from
                                            // DefaultBgUtil, unchecked state a fixed light grey.
                                            checkBox.setButtonTintList(new ColorStateList(
                                                    new int[][]{
                                                            new int[]{android.R.attr.state_checked},
                                                            new int[]{-android.R.attr.state_checked},
                                                    },

                                                    new int[]{
                                                            DefaultBgUtil.getTintColor(requireContext()),
                                                            Color.parseColor("#E9E9E9")
                                                    }));
                                        }

                                        checkBox.setVisibility(View.VISIBLE);

                                        TextView textView = (TextView) findViewById(R.id.tv_logout_account);
                                        // mutate() gives this view its own drawable state, so
                                        // tinting it does not recolor other users of the same
                                        // resource.
                                        Drawable src = ContextCompat.getDrawable(textView.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                        // The button starts grey to match the unchecked box.
                                        src = Utility.tintDrawable(Color.parseColor("#E9E9E9"), src);
                                        textView.setBackground(src);
                                        textView.setVisibility(View.VISIBLE);
                                        // Opens the log-off screen and finishes the host activity.
                                        // Registering a click listener makes a view clickable, so
                                        // the setClickable(false) that follows must stay after
                                        // this call.
                                        textView.setOnClickListener(v -> {
                                            startActivity(new Intent(getActivity(), UserLogoutActivity.class));
                                            getActivity().finish();
                                        });

                                        // The logout button only becomes clickable once the agreement is checked
                                        textView.setClickable(false);
                                        // Each toggle switches clickability and sets a freshly
                                        // mutated, tinted background: app tint when checked, grey
                                        // when unchecked.
                                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    textView.setClickable(true);
                                                    Drawable src = ContextCompat.getDrawable(textView.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                                    src = Utility.tintDrawable(DefaultBgUtil.getTintColor(requireContext()), src);
                                                    textView.setBackground(src);
                                                } else {
                                                    textView.setClickable(false);
                                                    Drawable src = ContextCompat.getDrawable(textView.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                                    src = Utility.tintDrawable(Color.parseColor("#E9E9E9"), src);
                                                    textView.setBackground(src);
                                                }
                                            }
                                        });
                                    } else {
                                        showStateView("noContent", false);
                                    }

                                }catch (Exception e) {
                                    e.printStackTrace();
                                    showStateView("noContent", false);
                                }

                            } else {
                                showStateView("noContent", false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "getPrivacyPolicy onError ");
                            showStateView("network", false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;
                default:
            }

        } catch (Exception e) {
            // Exceptions thrown while starting a request land here and the state view is left in
            // its loading state.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Stays null when only the type 0 path ran; disposing stops the Rx callbacks so they never
        // touch views that no longer exist.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Wraps plain text in a minimal HTML page, turning each newline into <br>; for example "a\nb"
     * becomes the start tag, then "a<br>b", then "</font></html>".
     */
    protected String buildHtml(String baseFormat) {

        String htmlStartTag = "<html><title></title><body></body><font size=\"13\">";
        String htmlEndTag = "</font></html>";
        String content = htmlStartTag + baseFormat.replaceAll("\n", "<br>") + htmlEndTag;
        return content;
    }

}
