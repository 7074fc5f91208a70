/*
 * Part of the shop server stand-in: the sign-in. user/signin checks a user's name and password and
 * answers with the session {sid, uid} and the user.
 */
package shopserver;

import com.google.gson.JsonObject;

class UserRoutes {

    static void register(ShopServer server) {
        server.route("user/signin", request -> {
            JsonObject user = ShopServer.find(server.data("users").getAsJsonArray("users"), "name", ShopServer.string(request, "name"));
            if (user == null || !ShopServer.string(user, "password").equals(ShopServer.string(request, "password"))) {
                throw new ShopServer.ApiError(8, "用户名或密码错误");
            }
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
        });
    }
}
