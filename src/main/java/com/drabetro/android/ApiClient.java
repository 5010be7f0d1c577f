package com.drabetro.android;

import com.drabetro.exception.DataException;
import com.drabetro.model.FeedBackResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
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

	private JSONObject post(String controller, String action,
			Map<String, String> params) throws DataException {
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
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			DrabeTro.setMessage(reply.optString("message"));
			return reply;
		} catch (IOException e) {
			throw new DataException(e);
		} catch (JSONException e) {
			throw new DataException(e);
		}
	}
}
