/*
 * Part of the shop server stand-in: the home page (data/home.json). home/data answers the modules
 * of the layout in order, {module, data}; the goods modules are the goods that carry that mark
 * (is_best, is_new, a promote_price, a groupbuy_price), the others the items listed under the
 * module's name.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeRoutes {

    static void register(ShopServer server) {
        server.route("home/data", request -> {
            JsonObject home = server.data("home");
            JsonArray modules = new JsonArray();
            for (JsonElement name : home.getAsJsonArray("layout")) {
                String module = name.getAsString();
                JsonObject entry = new JsonObject();
                entry.addProperty("module", module);
                entry.add("data", home.has(module) ? home.get(module) : goods(home, module));
                modules.add(entry);
            }
            return ShopServer.ok(modules);
        });
    }

    private static JsonArray goods(JsonObject home, String module) {
        JsonArray marked = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            boolean in;
            switch (module) {
                case "best_goods": in = goods.get("is_best").getAsInt() == 1; break;
                case "new_goods": in = goods.get("is_new").getAsInt() == 1; break;
                case "promote_goods": in = !ShopServer.string(goods, "promote_price").isEmpty(); break;
                case "groupbuy_goods": in = !ShopServer.string(goods, "groupbuy_price").isEmpty(); break;
                default: in = false; break;
            }
            if (in) {
                marked.add(goods);
            }
        }
        return marked;
    }
}
