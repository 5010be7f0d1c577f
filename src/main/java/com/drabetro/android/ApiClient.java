package com.drabetro.android;

import android.content.Context;
import android.util.Base64;

import com.drabetro.db.ColumnDao;
import com.drabetro.exception.ApiParseException;
import com.drabetro.exception.ApiRequestException;
import com.drabetro.exception.ApiResponseException;
import com.drabetro.exception.ContentException;
import com.drabetro.exception.DataException;
import com.drabetro.exception.DataException2;
import com.drabetro.model.ActionContent;
import com.drabetro.model.ArticleDetail;
import com.drabetro.model.Column;
import com.drabetro.model.CommentItem;
import com.drabetro.model.CommentPage;
import com.drabetro.model.FeedBackResult;
import com.drabetro.model.NewsArticle;
import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;
import com.drabetro.model.NewsItem3;
import com.drabetro.model.PictureGroup;
import com.drabetro.model.SignUpDetail;
import com.drabetro.model.SignUpValue;
import com.drabetro.model.SurveyData;
import com.drabetro.model.TopicDetail;
import com.drabetro.model.UserInfo;
import com.drabetro.model.VersionInfo;
import com.drabetro.model.VoteContent;
import com.drabetro.model.WeatherInfo;
import com.drabetro.model.WeiboComment;
import com.drabetro.model.WeiboDetail;
import com.drabetro.model.WeiboPage;
import com.drabetro.model.WeiboPage2;
import com.drabetro.model.WeiboUser;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the CMS data service: each call posts app, controller, action and its values to the
 * service address and reads the reply {state, data, message}.
 */
public class ApiClient {
	private final String serviceUrl;

	public ApiClient(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public FeedBackResult sendFeedback(int userId, String content, String email,
			String contact) throws DataException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", String.valueOf(userId));
		params.put("content", content);
		params.put("email", email);
		params.put("contact", contact);
		JSONObject reply = post("feedback", "add", params);
		FeedBackResult result = new FeedBackResult();
		result.setSuccess(reply.optBoolean("state"));
		result.setMessage(reply.optString("message"));
		return result;
	}

	// An article or link (null when the server has none under the id).
	public ArticleDetail getArticle(int contentId) throws DataException, ContentException {
		JSONObject reply = post("article", "show", params("contentid", contentId));
		JSONObject data = reply.optJSONObject("data");
		return reply.optBoolean("state") && data != null ? new ArticleDetail(data, null) : null;
	}

	// A page of a topic's comments; where the list stands is kept as the page info of -6.
	public List<NewsItem2> getComments(Context context, int topicId, int page)
			throws DataException {
		JSONObject data = post("comment", "list", params("topicid", topicId, "page", page))
				.optJSONObject("data");
		List<NewsItem2> comments = new ArrayList<NewsItem2>();
		if (data != null) {
			JSONArray list = data.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				comments.add(new CommentItem(list.optJSONObject(i)));
			}
			ColumnDao.savePageInfo(context, -6, new CommentPage(page, data.optInt("pagesize"),
					data.optInt("total")));
		}
		return comments;
	}

	// A comment on a topic, or an answer to the comment replyId.
	public boolean sendComment(Context context, int topicId, int userId, int replyId,
			String content, int replyToId) throws DataException {
		return post("comment", "add", params("topicid", topicId, "userid", userId, "authkey",
				AppUtils.getUserInfo(context).getAuthKey(), "replyid", replyId, "followid",
				replyToId, "content", content)).optBoolean("state");
	}

	public FeedBackResult supportComment(Context context, String clientId, int commentId)
			throws DataException {
		return result(post("comment", "support", params("clientid", clientId, "commentid", commentId)));
	}

	public FeedBackResult reportComment(Context context, String clientId, int commentId)
			throws DataException {
		return result(post("comment", "report", params("clientid", clientId, "commentid", commentId)));
	}

	// The reply {state, data: the user, message}.
	public JSONObject login(String name, String password) throws DataException {
		return post("member", "login", params("username", name, "password", password));
	}

	public JSONObject register(String name, String email, String password) throws DataException {
		return post("member", "register", params("username", name, "email", email, "password",
				password));
	}

	// Sends a new password to the user's e-mail.
	public FeedBackResult forgetPassword(String name, String email) throws DataException {
		return result(post("member", "forget", params("username", name, "email", email)));
	}

	// Changes the values given (null leaves one as it is); the reply holds the profile.
	public JSONObject updateUserInfo(String authKey, String userId, String name, String age,
			String gender) throws DataException {
		return post("member", "profile", params("authkey", authKey, "userid", userId, "name",
				name, "age", age, "gender", gender));
	}

	public FeedBackResult modifyPassword(String authKey, String userId, String oldPassword,
			String newPassword) throws DataException {
		return result(post("member", "password", params("authkey", authKey, "userid", userId,
				"oldpassword", oldPassword, "newpassword", newPassword)));
	}

	// Sends the picture as the user's head; the reply holds the user with its new head.
	public UserInfo uploadHeadImage(File file, String authKey, String userId)
			throws ApiRequestException, ApiResponseException, ApiParseException {
		String picture;
		try {
			picture = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new ApiRequestException(e);
		}
		JSONObject reply = post("member", "avatar", params("authkey", authKey, "userid", userId,
				"avatar", picture));
		if (!reply.optBoolean("state")) {
			throw new ApiResponseException(reply.optString("message"));
		}
		try {
			return new UserInfo(reply.optJSONObject("data"));
		} catch (DataException2 e) {
			throw new ApiParseException(e);
		}
	}

	// A page (the first is 1) of the articles that hold the keyword.
	public List<NewsItem2> searchNews(Context context, int catId, int page, String keyword,
			String type) throws DataException {
		JSONArray list = post("search", "news", params("catid", catId, "page", page, "keyword",
				keyword, "type", type)).optJSONArray("data");
		List<NewsItem2> articles = new ArrayList<NewsItem2>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			articles.add(new NewsArticle(item, DateFormatter.format(item.optString("published", "0"))));
		}
		return articles;
	}

	// The official Weibo's user and posts, those older than lastId (all newest for "").
	public WeiboPage getWeiboPage(String pageTime, String lastId) throws DataException {
		JSONObject data = post("weibo", "list", params("pagetime", pageTime, "lastid", lastId))
				.optJSONObject("data");
		if (data == null) {
			return null;
		}
		List<WeiboDetail> items = new ArrayList<WeiboDetail>();
		JSONArray list = data.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			items.add(new WeiboDetail(list.optJSONObject(i)));
		}
		return new WeiboPage(new WeiboUser(data.optJSONObject("user")), items);
	}

	public WeiboDetail getWeiboDetail(String weiboId) throws DataException {
		JSONObject data = post("weibo", "show", params("id", weiboId)).optJSONObject("data");
		return data == null ? null : new WeiboDetail(data);
	}

	// The comments of a post, those older than lastId (all newest for "").
	public WeiboPage2 getWeiboComments(String weiboId, String lastId) throws DataException {
		JSONArray list = post("weibo", "comments", params("id", weiboId, "lastid", lastId))
				.optJSONArray("data");
		List<WeiboComment> comments = new ArrayList<WeiboComment>();
		for (int i = 0; list != null && i < list.length(); i++) {
			comments.add(new WeiboComment(list.optJSONObject(i)));
		}
		return new WeiboPage2(comments);
	}

	// Sends to a Weibo platform (sina, qq) with the account's token: 0 a post, 1 a repost of
	// weiboId, 2 a comment on it, 10 follows the user weiboId. The reply's msg is ok when done.
	public JSONObject postWeibo(String platform, String token, int type, String content,
			String weiboId) throws DataException {
		return post("weibo", "post", params("platform", platform, "token", token, "type", type,
				"content", content, "id", weiboId));
	}

	public VersionInfo getVersionInfo() throws DataException {
		JSONObject data = post("version", "check", params()).optJSONObject("data");
		return new VersionInfo(data == null ? new JSONObject() : data);
	}

	// The columns to download for offline reading: [{name, contentids}].
	public JSONArray getOfflineList() throws DataException {
		JSONArray list = post("offline", "list", params()).optJSONArray("data");
		return list == null ? new JSONArray() : list;
	}

	// A picture group with its pictures (null when the server has none under the id).
	public PictureGroup getPictureGroup(int contentId) throws DataException, DataException2 {
		JSONObject data = post("picture", "show", params("contentid", contentId)).optJSONObject("data");
		return data == null ? null : new PictureGroup(data, null);
	}

	// A page (the first is 1) of the picture groups; the list's page info is -2.
	public List<NewsItem3> getGroupPictureList(Context context, int page, String catId)
			throws DataException {
		List<NewsItem3> groups = new ArrayList<NewsItem3>();
		JSONArray list = page(context, "picture", page, catId, -2, "first_page_group_info");
		for (int i = 0; i < list.length(); i++) {
			groups.add(new NewsItem3(list.optJSONObject(i), ""));
		}
		return groups;
	}

	// A page of the actions; the list's page info is -1.
	public List<NewsItem2> getActionList(Context context, int page, String catId)
			throws DataException {
		return articles(page(context, "action", page, catId, -1, "first_page_action_info"));
	}

	public ActionContent getActionContent(int contentId) throws DataException {
		JSONObject data = post("action", "show", params("contentid", contentId)).optJSONObject("data");
		return data == null ? null : new ActionContent(data);
	}

	public SignUpDetail getSignUpDetail(int contentId) throws DataException {
		JSONObject data = post("action", "form", params("contentid", contentId)).optJSONObject("data");
		return data == null ? null : new SignUpDetail(data);
	}

	// Sends a file of a form; the answer's id names it in the form's values.
	public FeedBackResult uploadFile(File file, String name) throws DataException {
		try {
			return result(post("action", "upload", params("name", name == null ? file.getName() : name,
					"file", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP))));
		} catch (IOException e) {
			throw new ApiRequestException(e);
		}
	}

	public FeedBackResult submitSignUp(int contentId, int userId, List<SignUpValue> values)
			throws DataException {
		return result(post("action", "signup", params("contentid", contentId, "userid", userId,
				"values", answers(values))));
	}

	// The topics' slides (their first page, kept for the next start).
	public List<NewsItem2> getTopicSlides(Context context, String catId) throws DataException {
		JSONArray list = post("special", "slide", params("catid", catId)).optJSONArray("data");
		list = list == null ? new JSONArray() : list;
		AppUtils.saveCache(context, "first_page_special_info_slide", list);
		return articles(list);
	}

	// A page of the topics; the list's page info is -5.
	public List<NewsItem2> getTopicList(Context context, int page, String catId)
			throws DataException {
		return articles(page(context, "special", page, catId, -5, "first_page_special_info"));
	}

	public TopicDetail getSpecialTopic(int contentId) throws DataException {
		JSONObject data = post("special", "show", params("contentid", contentId)).optJSONObject("data");
		return data == null ? null : new TopicDetail(data, null);
	}

	// A page of the surveys (type 0) or votes (1); the list's page info is the type.
	public List<NewsItem2> getVoteList(Context context, int page, int voteType, String catId)
			throws DataException {
		return articles(page(context, voteType == 0 ? "survey" : "vote", page, catId, voteType,
				voteType == 0 ? "first_page_survey_info" : "first_page_vote_info"));
	}

	// A vote as this device sees it (isend once it voted).
	public VoteContent getVoteContent(int contentId) throws DataException, DataException2 {
		JSONObject data = post("vote", "show", params("contentid", contentId, "clientid",
				ActivityHelper.getClientId())).optJSONObject("data");
		return data == null ? null : new VoteContent(data);
	}

	// Casts the choices ([id,...]); the reply's data is the vote with its new counts.
	public JSONObject submitVote(int contentId, String values, int userId) throws DataException {
		return post("vote", "submit", params("contentid", contentId, "values", values, "userid",
				userId, "clientid", ActivityHelper.getClientId()));
	}

	public SurveyData getSurvey(int contentId) throws DataException {
		JSONObject data = post("survey", "show", params("contentid", contentId)).optJSONObject("data");
		return data == null ? null : new SurveyData(data);
	}

	public FeedBackResult submitSurvey(int contentId, int userId, List<SignUpValue> values)
			throws DataException {
		return result(post("survey", "submit", params("contentid", contentId, "userid", userId,
				"values", answers(values))));
	}

	// A page of a list: its place kept as the page info of columnId, page 1 kept under cacheKey.
	private JSONArray page(Context context, String controller, int page, String catId,
			int columnId, String cacheKey) throws DataException {
		JSONArray list = listPage(context, columnId, controller, "list", page, "catid", catId);
		if (page == 1) {
			AppUtils.saveCache(context, cacheKey, list);
		}
		return list;
	}

	private static List<NewsItem2> articles(JSONArray list) {
		List<NewsItem2> items = new ArrayList<NewsItem2>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			items.add(new NewsArticle(item, DateFormatter.format(item.optString("published", "0"))));
		}
		return items;
	}

	// A form's answers: [{fieldid, value, optionvalue}].
	private static String answers(List<SignUpValue> values) {
		JSONArray answers = new JSONArray();
		for (SignUpValue value : values) {
			JSONObject answer = new JSONObject();
			try {
				answers.put(answer.put("fieldid", value.getFieldId()).put("value", value.getValue())
						.put("optionvalue", value.getOptionValue()));
			} catch (JSONException e) {
				AppUtils.log("answer " + e);
			}
		}
		return answers.toString();
	}

	// The channels of the left menu: [{name, url}].
	public JSONArray getChannels() throws DataException {
		JSONArray list = post("channel", "list", params()).optJSONArray("data");
		return list == null ? new JSONArray() : list;
	}

	// The home's columns, those the server shows first (status 0) and those it keeps aside.
	public List<Column> getColumns() throws DataException {
		JSONArray list = post("column", "list", params()).optJSONArray("data");
		List<Column> columns = new ArrayList<Column>();
		for (int i = 0; list != null && i < list.length(); i++) {
			columns.add(new Column(list.optJSONObject(i)));
		}
		return columns;
	}

	// A page (the first is 1) of a column's news; where the list stands is kept as its page info.
	public List<NewsItem2> getColumnNews(Context context, int columnId, int page)
			throws DataException {
		JSONArray list = listPage(context, columnId, "column", "news", page, "columnid", columnId);
		List<NewsItem2> news = new ArrayList<NewsItem2>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			news.add(new NewsItem(item, DateFormatter.format(item.optString("published", "0"))));
		}
		return news;
	}

	// A page of the lives [{contentid, title, ..., url}], kept as the page info of -7.
	public JSONArray getLives(Context context, int page) throws DataException {
		return listPage(context, -7, "live", "list", page);
	}

	// A page of the videos, kept as the page info of -4.
	public JSONArray getVideos(Context context, int page) throws DataException {
		return listPage(context, -4, "video", "list", page);
	}

	// A live or a video (null when the server has none under the id).
	public JSONObject getMedia(String kind, int contentId) throws DataException {
		JSONObject reply = post(kind, "show", params("contentid", contentId));
		return reply.optBoolean("state") ? reply.optJSONObject("data") : null;
	}

	// A city's weather (null when the server has none for it).
	public WeatherInfo getWeather(Context context, String weatherId, String cityName)
			throws DataException {
		JSONObject reply = post("weather", "show", params("weatherid", weatherId, "city", cityName));
		JSONObject data = reply.optJSONObject("data");
		return reply.optBoolean("state") && data != null ? new WeatherInfo(data) : null;
	}

	// The list of a page of a paged call {list, pagesize, total}; where it stands is kept.
	private JSONArray listPage(Context context, int listId, String controller, String action,
			int page, Object... pairs) throws DataException {
		Map<String, String> params = params(pairs);
		params.put("page", String.valueOf(page));
		JSONObject data = post(controller, action, params).optJSONObject("data");
		if (data == null) {
			return new JSONArray();
		}
		ColumnDao.savePageInfo(context, listId, new CommentPage(page, data.optInt("pagesize"),
				data.optInt("total")));
		JSONArray list = data.optJSONArray("list");
		return list == null ? new JSONArray() : list;
	}

	private static Map<String, String> params(Object... pairs) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
			}
		}
		return params;
	}

	private static FeedBackResult result(JSONObject reply) {
		FeedBackResult result = new FeedBackResult();
		result.setSuccess(reply.optBoolean("state"));
		result.setMessage(reply.optString("message"));
		JSONObject data = reply.optJSONObject("data");
		result.setId(data == null ? 0 : data.optInt("id"));
		return result;
	}

	private JSONObject post(String controller, String action,
			Map<String, String> params) throws ApiRequestException, ApiParseException {
		try {
			StringBuilder form = new StringBuilder("app=mobile&controller=")
					.append(controller).append("&action=").append(action);
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.append('&').append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl)
					.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.toString().getBytes("UTF-8"));
				}
				try (InputStream in = connection.getInputStream()) {
					byte[] buffer = new byte[2048];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
				}
			} finally {
				connection.disconnect();
			}
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			DrabeTro.setMessage(reply.optString("message"));
			return reply;
		} catch (IOException e) {
			throw new ApiRequestException(e);
		} catch (JSONException e) {
			throw new ApiParseException(e);
		}
	}
}
