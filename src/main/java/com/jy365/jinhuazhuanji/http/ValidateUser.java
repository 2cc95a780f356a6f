/*
 * Checks a user's credentials: the constructor puts method, UserID, password and mac into the form
 * list. connect posts them url-encoded to DEFAULTPREFIX and maps a 200 reply onto UserInfo with
 * the shared Gson instance. Unlike the classes that build a query string, this one sends its
 * values in the request body. connect returns null on a non-200 status or on any caught exception.
 */
package com.jy365.jinhuazhuanji.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.jinhuazhuanji.bean.UserInfo;
import com.jy365.jinhuazhuanji.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class ValidateUser extends HttpAppInterface {
	public ValidateUser(String UserID, String Password, String mac) {
		super(null);

		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.ValidateUser));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("password", Password));
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));

		// The password is masked so it never reaches the log
		Log.e("ValidateUser",url +
				"?method=" + GobalConstants.Method.ValidateUser
				+"&UserID=" + UserID
				+"&password="+ "******"
				+"&mac="+ mac);
	}

	@Override
	public UserInfo connect() {
		StringBuilder s = new StringBuilder();
		UserInfo data = null;
		try {
			HttpPost lHttpPost = new HttpPost(url);
			// The form is encoded as UTF-8, so non-ASCII values reach the server intact.
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,"UTF-8"));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				Log.e("ValidateUser++", s.toString());

				Gson gson = GsonFactory.getGsonInstance();
				Type type = new TypeToken<UserInfo>() {}.getType();

				data = gson.fromJson(s.toString(), type);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The catch takes every Exception, so this line runs after both a success and a caught
		// failure, and the client cannot be reused afterwards.
		lClient.getConnectionManager().shutdown();

		return data;
	}

}
