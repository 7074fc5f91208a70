package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shop's admin API that the shopkeeper side posts to, from data/shopkeeper.json: every request
 * carries the shopkeeper's "session" {uid, sid}; an unknown one fails with code 100.
 * admin/merchant/info answers the shopkeeper's shop (its logo as an address on this server),
 * admin/home/data the shop's figures.
 */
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
        for (JsonElement element : data.getAsJsonArray("admins")) {
            JsonObject admin = element.getAsJsonObject();
            if (ShopServer.string(admin, "uid").equals(ShopServer.string(session, "uid"))
                    && ShopServer.string(admin, "sid").equals(ShopServer.string(session, "sid"))) {
                for (JsonElement shop : data.getAsJsonArray("merchants")) {
                    if (ShopServer.string(shop.getAsJsonObject(), "id").equals(ShopServer.string(admin, "merchant_id"))) {
                        return shop.getAsJsonObject();
                    }
                }
                throw new ShopServer.ApiError(8, "店铺不存在");
            }
        }
        throw new ShopServer.ApiError(100, "Invalid session");
    }
}
