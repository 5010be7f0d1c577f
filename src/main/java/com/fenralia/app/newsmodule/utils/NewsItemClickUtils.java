/*
 * Sends a tapped news item to the detail screen that matches its numeric type, but only if no
 * other accepted click happened in the last 1500 ms; startActivity shares this limit.
 * OpenItemNewsHandle first builds a copy of the item (inn) from its original JSON and stamps the
 * clicked type into it. It then reports user behaviour through hqyAgent, picks an activity in a
 * switch, and records a click statistic after the switch. Web-like types can go to the YouZan page
 * instead, through isYouZan and jump2YouZan. addHistory keeps a browsing history in the default
 * MMKV store, newest first, with each id stored once.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hqy.android.analytics.HqyAgent;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.model.afpadv.AfpAdvResult;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKModelParse;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.StatisticItemBuilder;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ActivityDetailPage;
import com.fenralia.app.newsmodule.activity.AlbumAudioActivity;
import com.fenralia.app.newsmodule.activity.AlbumPlayActivity;
import com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity;
import com.fenralia.app.newsmodule.activity.AudioVodDetailActivity;
import com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity4JiNan;
import com.fenralia.app.newsmodule.activity.VideoVodDetail4LangJing;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.newsmodule.activity.YouZanWebActivity;
import com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity;
import com.fenralia.app.newsmodule.drama.DramaPlayActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.reslib.util.StatisticUtil;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 *@Description: 新闻模块: 新闻item点击跳转类
 */
public final class NewsItemClickUtils {

	public static final String TAG = "NewsItemClickUtils";
	// 上次点击时间 /ms
	protected static long lastClickTime = 0;
	private static final String HISTORY_KEY = "NEWS_HISTORY";

	/**
	 * 新闻点击跳转 <br/>
	 * 
	 * @param context
	 * @param type
	 *            <br/>
	 * @param atinfo
	 *            要传递的对象<br>
	 * @param params
	 */
	public synchronized static void OpenItemNewsHandle(Context context, int type, Parcelable atinfo,
			CatalogItem catalog, Object... params) {
		/**
		 * 处理跳转点击时间间隔
		 */
		long currentTime = System.currentTimeMillis();
		Log.d(TAG, "delay :" + (currentTime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:"
				+ currentTime);
		// Suppose the last accepted click was at 1000 ms. A click at 2400 ms is 1400 ms later, so
		// it is ignored and the stored time stays 1000. A click at 2600 ms is 1600 ms later, so it
		// opens a page and becomes the new last click.
		if (currentTime - lastClickTime > 1500) {
			// Read here but used only by case 5, to choose the VOD page for one tenant.
			String tenantid = context.getResources().getString(R.string.tenantid);
			lastClickTime = currentTime;
			ArticleItem headItem = null;
			ArticleItem inn = null;
			// If atinfo is null or not an ArticleItem, headItem and inn stay null and hqyAgent is
			// skipped. The intent still carries atinfo unchanged.
			if (atinfo != null && atinfo instanceof ArticleItem) {
				headItem = (ArticleItem) atinfo;

				String orginData = headItem.orginData;

				// When original JSON exists, the copy keeps headItem's source component, and its
				// link flag is cleared unless headItem is link news. Otherwise the copy is parsed
				// from a fastjson serialization of headItem itself.
				if (!TextUtils.isEmpty(orginData)) {
					inn = ArticleItem.parse(orginData);
					inn.setFromComponent(headItem.getFromComponent());
					if (!headItem.isLinkNews()) {
						inn.setLinkNews(false);
					}
				} else {
					orginData = JSONObject.toJSONString(headItem);
					inn = ArticleItem.parse(orginData);
				}

				hqyAgent(context, headItem, type);

				try {
					// The type goes into both the JSON object and the serialized orginData, so
					// pages that re-read orginData see the clicked type. Any exception is printed
					// and ignored.
					inn.orginDataObject.put("type", type);

					inn.orginData = inn.orginDataObject + "";
					inn.setType(type);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			Intent intent = new Intent();

			// Added to the shared intent for every case that uses it; case 9 builds its own intent
			// instead.
			if (catalog != null) {
				intent.putExtra("catalog", catalog);
			}

			switch (type) {

				case 2: {
					intent.setClass(context, GroupPhotoNewsDetailActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("data", atinfo);
					// The image-news jump needs exactly one param. For example, params ("3") gives
					// isImgNewsJump true and index 3. A non-numeric value is printed and gives no
					// index. The null check matters because a null param would become the string
					// "null".
					if (params.length == 1) {
						intent.putExtra("isImgNewsJump", true);
						String position = params[0] + "";
						if (params[0] != null && !TextUtils.isEmpty(position)) {
							try {
								int index = Integer.valueOf(position);
								intent.putExtra("index", index);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					context.startActivity(intent);
					break;
				}

				case 3: {
					if (JiNanTenant.isJiNanQunCheng(context)) {
						intent.setClass(context, VideoLiveDetailActivity4JiNan.class);
					} else {
						intent.setClass(context, VideoLiveDetailActivity.class);
					}
					intent.putExtra("type", type);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
				}
					break;
				case 10: {
					intent.setClass(context, AudioLiveDetailActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
				}
					break;
				case 5: {
					if (tenantid.equals(context.getResources().getString(R.string.tenant_qingdao_lanjing))) {
						intent.setClass(context, VideoVodDetail4LangJing.class);
					} else {
						intent.setClass(context, VideoVodDetailActivity.class);
					}
					intent.putExtra("type", type);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
					break;
				}
				case 10010: {
					intent.setClass(context, AlbumPlayActivity.class);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
					break;
				}
				case 10011: {
					intent.setClass(context, AlbumAudioActivity.class);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
					break;
				}
				case 11: {
					intent.setClass(context, AudioVodDetailActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
					break;
				}
				case 1: {
					intent.setClass(context, ImageTextDetailActivity.class);
					// The article body is removed from headItem (which is the atinfo sent as data)
					// and from inn, both from the fields and from the JSON, so it is not carried
					// in the intent.
					if (null != headItem.orginDataObject) {
						if (headItem.orginDataObject.has("content")) {
							headItem.orginDataObject.remove("content");

						}
						headItem.orginData = headItem.orginDataObject + "";
					}
					headItem.setContent(null);
					if (null != inn) {
						inn.setContent(null);
						if (null != inn.orginDataObject && inn.orginDataObject.has("content")) {
							inn.orginDataObject.remove("content");
						}
						inn.orginData = inn.orginDataObject + "";
					}
					intent.putExtra("type", type);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
					break;
				}

				case 0:
				case 4:
				case 8:
				case 15:
				case 16:
				case 1001011:
				case 1008611: {
					// Share defaults to true. For ordinary web types, params[2] can override it.
					intent.putExtra("share", true);
					// For the appointment page, the HTML url and list picture are copied onto both
					// headItem and the copy.
					if (type == 1008611) {
						/** 跳转到预约详情页 **/
						String url = headItem.getHtmlUrl();
						if (null != inn) {
							inn.setUrl(url);
							inn.setLogo(headItem.getListPic());
							inn.setLinkNews(true);
						}
						headItem.setLogo(headItem.getListPic());
						headItem.setUrl(url);
						intent.setClass(context, ActivityDetailPage.class);
						intent.putExtra("tag", headItem.getTag());
						intent.putExtra("collection", true);
						intent.putExtra("LinkType", 1008611);
					} else if (type == 1001011) {
						AfpAdvResult afpAdvResult = null;
						/**
						 * 兼容adv扩展字段
						 */
						if (headItem != null && headItem.getExtendField() != null
								&& headItem.getExtendField() instanceof AfpAdvResult) {
							afpAdvResult = (AfpAdvResult) headItem.getExtendField();
						}
						// tid 为 3 的广告不跳转
						if (afpAdvResult != null && afpAdvResult.getAd() != null
								&& afpAdvResult.getAd().size() > 0 && afpAdvResult.getAd().get(0).getTid() == 3) {
							break;
						}
						inn.setTitle(context.getResources().getString(R.string.adtitile));
						inn.setLogo("");
						if (afpAdvResult != null) {// 上报日志
							AfpStaticsUtils.clickStatics(afpAdvResult);
						}
						intent.setClass(context, WebViewPageActivity.class);
						intent.putExtra("collection", false);// 不显示收藏功能；
					} else {
						// The check uses headItem's url, but the rebuilt copy is what jump2YouZan
						// receives and changes.
						if (isYouZan(headItem.getUrl())) {
							jump2YouZan(context, inn, catalog);
							break;
						}
						intent.setClass(context, WebViewPageActivity.class);
						// Type 15 never gets collection set to true, and its params[1] is ignored
						// below.
						if (type != 15) {
							intent.putExtra("collection", true);
						}
						// Type 8 always uses tag 0, collection true and share true, whatever the
						// caller passed.
						if (type == 8) {
							params = new Object[3];
							params[0] = 0;
							params[1] = true;
							params[2] = true;
						}
						if (null != params) {
							// Types 15 and 16 always use tag 2. Other types take the tag from
							// params[0], which must be an Integer; positions 1 and 2 must be
							// Booleans, or the casts throw ClassCastException.
							if (type == 16 || type == 15) {
								intent.putExtra("tag", 2);
							} else {
								if (params.length > 0) {
									int whereAreYou = (Integer) params[0];
									intent.putExtra("tag", whereAreYou);
								}
							}
							if (params.length > 1) {
								if (type != 15) {
									boolean isShowCollection = (Boolean) params[1];
									intent.putExtra("collection", isShowCollection);
								}
							}
							if (params.length > 2) {
								boolean isShowShare = (Boolean) params[2];
								intent.putExtra("share", isShowShare);
							}
						}
					}
					// The page receives the rebuilt copy as data, while title and url come from
					// headItem.
					if (null != inn) {
						intent.putExtra("data", inn);
					}
					intent.putExtra("title", headItem.getTitle());
					intent.putExtra("url", headItem.getUrl());
					context.startActivity(intent);
					break;
				}

				case 18:// sdk case
					// The SDK jump happens only when both the flag and its parameter string are
					// non-empty.
					if (headItem != null && !TextUtils.isEmpty(headItem.getSdkFlag())
							&& !TextUtils.isEmpty(headItem.sdkPara)) {
						SDKNewsItemJump.jump(headItem.sdkFlag, (context),
								SDKModelParse.parseSDKModel(headItem.sdkFlag, headItem.sdkPara));
					}
					break;

				case 9: {
					Intent intent2 = new Intent();
					// The player is addressed by class name on a new intent, so it gets no catalog
					// or type extras.
					intent2.setClassName(context, "com.ixnevex.utovrplayer.Utovrplayer");
					intent2.putExtra("url", headItem.getUrl());
					intent2.putExtra("title", headItem.getTitle());

					context.startActivity(intent2);
					break;
				}

				case 14: {
					intent.setClass(context, DramaPlayActivity.class);
					intent.putExtra("data", atinfo);
					// Drama playback receives the catalog under "cdata" in addition to the shared
					// "catalog" extra.
					intent.putExtra("cdata", catalog);
					intent.putExtra("json", params.toString());
					context.startActivity(intent);
					break;
				}

				case 17: {
					intent.setClass(context, MovieVodDetailActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("data", atinfo);
					context.startActivity(intent);
					break;
				}

				default:
					break;
			}

			// Runs for every type once the 1500 ms check has passed, including default and early
			// breaks. headItem may be null here.
			StatisticUtil.addClickBuffer(context, StatisticItemBuilder.build(context, headItem, catalog));
		}
	}

	/**
	 * Reports an event only when the global needUserBehavior switch is on and the type is not the
	 * appointment type. The event carries the tenant, the item id, and the user id, or "0" for
	 * users who are not logged in.
	 */
	private static void hqyAgent(Context context, ArticleItem headItem, int type) {
		if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior && type != 1008611) {
			String userId;

			UserInfo userInfo = UserInfo.getUserInfo(context);
			Map<String, String> builder = new HashMap<>();

			builder.put("tenant", context.getResources().getString(R.string.tenantid));
			builder.put("act_obj", headItem.getId() + "");
			if (UserInfo.isLogin(context)) {
				userId = userInfo.getUserid();
				builder.put("user_id", userId);
			} else {
				userId = "0";
				builder.put("user_id", userId);
			}
			HqyAgent.onHaiHeEvent(context, builder);
		}
	}

	// 判断是否是有赞新闻
	public static boolean isYouZan(String url) {
		// True only for a non-empty url that starts with the YouZan SDK scheme.
		if (!TextUtils.isEmpty(url) && url.startsWith("youzan_sdk://")) {
			return true;
		}
		return false;
	}

	// 跳转有赞详情页，url 去除 scheme
	public static void jump2YouZan(Context context, ArticleItem headItem, CatalogItem catalog) {
		Intent intent = new Intent();
		// The scheme is removed from the passed item's url in place, so the caller's object is
		// changed.
		headItem.setUrl(headItem.getUrl().replace("youzan_sdk://", ""));
		intent.setClass(context, YouZanWebActivity.class);
		intent.putExtra("catalog", catalog);
		intent.putExtra("data", headItem);
		intent.putExtra("title", headItem.getTitle());
		intent.putExtra("url", headItem.getUrl());
		context.startActivity(intent);

	}

	// 打开其他详情页，与新闻点击共用点击间隔
	public synchronized static void startActivity(Context context, Intent intent) {
		long currentTime = System.currentTimeMillis();
		// Uses the same 1500 ms window and timestamp as news clicks, so opening one page blocks
		// the other kind too.
		if (currentTime - lastClickTime > 1500) {
			lastClickTime = currentTime;
			context.startActivity(intent);
		}
	}

	// 浏览历史：最近看过的在前，同一条只留一次
	public static void addHistory(Context context, ArticleItem item) {
		// The original JSON is stored when present; otherwise a fastjson serialization of the item
		// is stored.
		String data = TextUtils.isEmpty(item.orginData) ? JSONObject.toJSONString(item) : item.orginData;
		JSONArray history = new JSONArray();
		history.put(data);
		try {
			// Suppose the stored history is [A, B, C] and B is added. The new entry goes first and
			// the old B is skipped, giving [B, A, C].
			JSONArray old = new JSONArray(MMKV.defaultMMKV().getString(HISTORY_KEY, "[]"));
			for (int i = 0; i < old.length(); i++) {
				if (!item.getId().equals(ArticleItem.parse(old.getString(i)).getId())) {
					history.put(old.getString(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Written back even if parsing failed partway. In that case only the entries collected so
		// far are kept, and the new item is always among them.
		MMKV.defaultMMKV().putString(HISTORY_KEY, history.toString());
	}

}
