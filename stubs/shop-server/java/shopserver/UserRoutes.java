package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shop server's sign-in: user/signin checks a user's name and password and answers with the
 * session {sid, uid} and the user.
 */
class UserRoutes {

    static void register(ShopServer server) {
        server.route("user/signin", request -> {
            for (JsonElement element : server.data("users").getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (ShopServer.string(user, "name").equals(ShopServer.string(request, "name"))
                        && ShopServer.string(user, "password").equals(ShopServer.string(request, "password"))) {
                    JsonObject session = new JsonObject();
                    session.addProperty("sid", ShopServer.string(user, "sid"));
                    session.addProperty("uid", ShopServer.string(user, "id"));
                    JsonObject data = new JsonObject();
                    data.add("session", session);
                    JsonObject shown = user.deepCopy();
                    shown.remove("password");
                    shown.remove("sid");
                    data.add("user", shown);
                    return ShopServer.ok(data);
                }
            }
            throw new ShopServer.ApiError(8, "用户名或密码错误");
        });
    }
}
