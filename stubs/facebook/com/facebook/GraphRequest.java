/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 * Graph requests are answered from the signed-in account (see LoginManager) instead of the
 * network, asynchronously on the main looper:
 *   GET me              -> {"id", and the "fields" parameter's name/email (default id,name)}
 *   GET me/friends      -> {"data": []} (the stand-in account has no friends)
 *   DELETE me/permissions -> revokes the token: it stops being the current one; {"success": true}
 * A token that is not the current one, or any other path, gets a reply with no JSON object.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, response -> {
            JSONObject reply = response.getJSONObject();
            callback.onCompleted(reply == null ? null : reply.optJSONArray("data"), response);
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = new GraphResponse(answer());
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken != current) {
            return null;
        }
        String path = graphPath.replaceAll("^/+|/+$", "");
        try {
            if (httpMethod == HttpMethod.GET && path.equals("me")) {
                return me(current.getUserId());
            }
            if (httpMethod == HttpMethod.GET && path.equals("me/friends")) {
                return new JSONObject().put("data", new JSONArray());
            }
            if (httpMethod == HttpMethod.DELETE && path.equals("me/permissions")) {
                AccessToken.setCurrentAccessToken(null);
                return new JSONObject().put("success", true);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return null;
    }

    private JSONObject me(String userId) throws JSONException {
        if (!userId.equals(System.getProperty("facebook.user.id", ""))) {
            return null;
        }
        JSONObject me = new JSONObject().put("id", userId);
        String fields = parameters == null ? null : parameters.getString("fields");
        for (String field : (fields == null ? "id,name" : fields).split(",")) {
            String value = System.getProperty("facebook.user." + field.trim(), "");
            if (!value.isEmpty()) {
                me.put(field.trim(), value);
            }
        }
        return me;
    }
}
