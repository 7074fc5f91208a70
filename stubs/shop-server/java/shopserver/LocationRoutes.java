/*
 * Part of the shop server stand-in: the places and shops. The business cities (in index-letter
 * order) with their districts and the region chain of a Tencent administrative code
 * (data/regions.json), the user's addresses and the default one (data/addresses.json), the seller
 * categories and the shops of a category, name and district, page by page (data/sellers.json).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LocationRoutes {

    static void register(ShopServer server) {
        server.route("store/business/city", request -> {
            JsonArray cities = new JsonArray();
            for (JsonElement element : server.data("regions").getAsJsonArray("business_cities")) {
                JsonObject business = element.getAsJsonObject();
                JsonObject region = region(server, ShopServer.string(business, "region_id"));
                JsonObject city = new JsonObject();
                city.addProperty("business_city", ShopServer.string(region, "region_id"));
                city.addProperty("business_city_name", ShopServer.string(region, "region_name"));
                city.addProperty("business_city_alias", ShopServer.string(business, "alias"));
                city.addProperty("index_letter", ShopServer.string(business, "index_letter"));
                JsonArray districts = new JsonArray();
                for (JsonElement child : server.data("regions").getAsJsonArray("regions")) {
                    if (ShopServer.string(child.getAsJsonObject(), "parent_id").equals(ShopServer.string(region, "region_id"))) {
                        JsonObject district = new JsonObject();
                        district.addProperty("district_id", ShopServer.string(child.getAsJsonObject(), "region_id"));
                        district.addProperty("district_name", ShopServer.string(child.getAsJsonObject(), "region_name"));
                        districts.add(district);
                    }
                }
                city.add("business_district_list", districts);
                cities.add(city);
            }
            return ShopServer.ok(cities);
        });

        server.route("shop/region/detail", request -> {
            JsonObject region = ShopServer.find(server.data("regions").getAsJsonArray("regions"), "adcode", ShopServer.string(request, "adcode"));
            if (region == null) {
                throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "该地区暂未开通");
            }
            List<JsonObject> chain = new ArrayList<>();
            for (; region != null; region = region(server, ShopServer.string(region, "parent_id"))) {
                JsonObject item = region.deepCopy();
                item.remove("parent_id");
                item.remove("adcode");
                chain.add(0, item);
            }
            JsonArray reply = new JsonArray();
            chain.forEach(reply::add);
            return ShopServer.ok(reply);
        });

        server.route("address/list", request -> {
            String regionId = ShopServer.string(request, "region_id");
            JsonArray mine = new JsonArray();
            for (JsonElement element : ShopServer.ofUser(server.data("addresses").getAsJsonArray("addresses"), server.user(request))) {
                JsonObject address = element.getAsJsonObject();
                if (regionId.isEmpty() || regionId.equals(ShopServer.string(address, "city"))
                        || regionId.equals(ShopServer.string(address, "district"))) {
                    mine.add(address);
                }
            }
            return ShopServer.ok(mine);
        });

        server.route("address/setDefault", request -> {
            JsonArray mine = ShopServer.ofUser(server.data("addresses").getAsJsonArray("addresses"), server.user(request));
            JsonObject chosen = ShopServer.find(mine, "id", ShopServer.string(request, "address_id"));
            if (chosen == null) {
                throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "地址不存在");
            }
            for (JsonElement element : mine) {
                element.getAsJsonObject().addProperty("default_address", element == chosen ? 1 : 0);
            }
            return ShopServer.ok(null);
        });

        server.route("seller/category", request -> ShopServer.ok(server.data("sellers").getAsJsonArray("categories")));

        server.route("seller/list", request -> {
            String category = ShopServer.string(request, "category_id");
            String name = ShopServer.string(request, "seller_name");
            String district = ShopServer.string(request, "district_id");
            JsonArray found = new JsonArray();
            for (JsonElement element : server.data("sellers").getAsJsonArray("sellers")) {
                JsonObject seller = element.getAsJsonObject();
                if ((category.isEmpty() || category.equals("0") || category.equals(ShopServer.string(seller, "category_id")))
                        && ShopServer.string(seller, "store_name").contains(name)
                        && (district.isEmpty() || district.equals(ShopServer.string(seller, "district"))
                        || district.equals(ShopServer.string(seller, "city")))) {
                    found.add(seller);
                }
            }
            return ShopServer.page(found, request);
        });
    }

    private static JsonObject region(ShopServer server, String regionId) {
        return ShopServer.find(server.data("regions").getAsJsonArray("regions"), "region_id", regionId);
    }
}
