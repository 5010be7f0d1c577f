/*
 * Shows a circle author's page for the author_id extra and lets the user follow and like that
 * author. The activity is the ILanmeLorDetail view of a LanmeLorDetailControler: clicks send
 * requests through the controler, and its callbacks redraw the page. getVideoContent fills the
 * whole page, updateAttention and updateLike redraw one button after a change, and the error
 * callbacks show toasts. The detail is fetched on every onResume. The controler's destory is
 * called in onDestroy.
 */
package com.lanmelor.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.controler.LanmeLorDetailControler;
import com.lanmelor.interfaces.ILanmeLorDetail;
import com.lanmelor.model.itemdetail.LanmeLorItemDetail;

/**
 * A circle author's page (extra author_id): the author's detail from the server, loaded through
 * LanmeLorDetailControler each time the page shows, with which the user follows, unfollows,
 * likes and unlikes the author; a guest is sent to sign in.
 */
public class MediaAuthorDetailActivity extends AppCompatActivity implements ILanmeLorDetail {

    private LanmeLorDetailControler controler;
    private String authorId;
    private String accessToken;
    private TextView name;
    private TextView intro;
    private ImageView image;
    private TextView attention;
    private TextView like;
    private int likeCount;

    /**
     * Puts in the only extra onCreate reads, the author id.
     */
    public static void start(Context context, String authorId) {
        Intent intent = new Intent(context, MediaAuthorDetailActivity.class);
        intent.putExtra("author_id", authorId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_author_detail);
        authorId = getIntent().getStringExtra("author_id");
        name = findViewById(R.id.authorName);
        intro = findViewById(R.id.authorIntro);
        image = findViewById(R.id.authorImage);
        attention = findViewById(R.id.authorAttention);
        like = findViewById(R.id.authorLike);
        controler = new LanmeLorDetailControler(this);
        // Sign-in is checked from UserInfo at tap time. For a signed-in user, the button's
        // selected state chooses between unfollow and follow, so it must match the server;
        // getVideoContent and updateAttention keep it in step.
        attention.setOnClickListener(v -> {
            UserInfo user = UserInfo.getUserInfo(this);
            if (!user.isLogin()) {
                LoginUtils.invokeLogin(this);
            } else if (attention.isSelected()) {
                controler.unAttention(user.getUserid(), user.getToken(), authorId);
            } else {
                controler.attention(user.getUserid(), user.getToken(), authorId);
            }
        });
        // Liking is gated on accessToken, which only updateAccess_Token sets. Until the controler
        // has reported a token, even a signed-in user is sent to sign in.
        like.setOnClickListener(v -> {
            if (accessToken == null) {
                LoginUtils.invokeLogin(this);
            } else if (like.isSelected()) {
                controler.unlike(accessToken, authorId);
            } else {
                controler.like(accessToken, authorId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // again after a sign-in, for the user's token and state
        UserInfo user = UserInfo.getUserInfo(this);
        // This also runs on first start, right after onCreate, so it is the page's only load.
        controler.getLanmeLorDetail(user.getUserid(), user.getToken(), authorId);
    }

    @Override
    protected void onDestroy() {
        controler.destory();
        super.onDestroy();
    }

    @Override
    public void updateAccess_Token(String access_token) {
        accessToken = access_token;
    }

    @Override
    public void getVideoContent(LanmeLorItemDetail detail) {
        LanmeLorItemDetail.Data data = detail.getData();
        name.setText(data.getUserNickName());
        intro.setText(data.getIntro());
        Glide.with(this).load(data.getUserImage()).into(image);
        // The server's count is stored so that updateLike can change it locally without fetching
        // again.
        likeCount = data.getLikeCount();
        // Goes through updateAttention so the first draw and later changes render the button the
        // same way.
        updateAttention(data.isAttention());
        showLike(data.isLike());
    }

    @Override
    public void noData() {
        name.setText(R.string.author_no_data);
    }

    @Override
    public void updateAttention(boolean attention) {
        this.attention.setSelected(attention);
        this.attention.setText(attention ? R.string.author_followed : R.string.author_follow);
    }

    @Override
    public void updateAttentionError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateAttentionError() {
        // The call without an argument shows the generic failure text.
        updateAttentionError(getString(R.string.author_action_failed));
    }

    @Override
    public void updateLike(boolean like) {
        // The count moves by one on each report: 12 with a like becomes 13, and an unlike brings
        // it back to 12. The next load replaces it with the server's count.
        likeCount += like ? 1 : -1;
        showLike(like);
    }

    @Override
    public void updateLikeError() {
        Toast.makeText(this, R.string.author_action_failed, Toast.LENGTH_SHORT).show();
    }

    private void showLike(boolean liked) {
        like.setSelected(liked);
        // author_likes is formatted with the current count.
        like.setText(getString(R.string.author_likes, likeCount));
    }
}
