/*
 * Part of the shop server stand-in: the shop's admin API that the shopkeeper side posts to, from
 * data/shopkeeper.json. Every request carries the shopkeeper's "session" {uid, sid}; an unknown
 * one fails with code 100. admin/merchant/info answers the shopkeeper's shop (its logo as an
 * address on this server), admin/home/data the shop's figures.
 */
package shopserver;

import com.google.gson.JsonObject;

class ShopkeeperRoutes {

    static void register(ShopServer server) {
        server.route("admin/merchant/info", request -> {
            JsonObject shop = merchant(server, request).deepCopy();
            shop.remove("home_data");
            shop.addProperty("seller_logo", server.url() + ShopServer.string(shop, "seller_logo"));
            return ShopServer.ok(shop);
        });
        server.route("admin/home/data", request -> ShopServer.ok(merchant(server, request).get("home_data")));
    }

    /** The shop of the shopkeeper whose session the request carries. */
    private static JsonObject merchant(ShopServer server, JsonObject request) throws ShopServer.ApiError {
        JsonObject session = request.has("session") ? request.getAsJsonObject("session") : new JsonObject();
        JsonObject data = server.data("shopkeeper");
        JsonObject admin = ShopServer.find(data.getAsJsonArray("admins"), "uid", ShopServer.string(session, "uid"));
        if (admin == null || !ShopServer.string(admin, "sid").equals(ShopServer.string(session, "sid"))) {
            throw new ShopServer.ApiError(100, "Invalid session");
        }
        JsonObject shop = ShopServer.find(data.getAsJsonArray("merchants"), "id", ShopServer.string(admin, "merchant_id"));
        if (shop == null) {
            throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "店铺不存在");
        }
        return shop;
    }
}
