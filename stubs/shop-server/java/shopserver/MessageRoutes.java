/*
 * Part of the shop server stand-in: the messages (data/messages.json) and store pages
 * (data/merchants.json). The headlines, the user's notifications (one marked read on request) and
 * express messages with their detail, a page at a time; a store's headline rows, menu and home
 * images by its id.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MessageRoutes {

    static void register(ShopServer server) {
        server.route("user/mobile/toutiao", request -> {
            server.user(request);
            return ShopServer.page(messages(server, "toutiao"), request);
        });
        server.route("user/notifications", request ->
                ShopServer.page(ShopServer.ofUser(messages(server, "notifications"), server.user(request)), request));
        server.route("user/notification/read", request -> {
            JsonObject note = ShopServer.find(ShopServer.ofUser(messages(server, "notifications"), server.user(request)),
                    "id", ShopServer.string(request, "message_id"));
            if (note == null) {
                throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "消息不存在");
            }
            note.addProperty("is_read", 1);
            return ShopServer.ok(null);
        });
        server.route("user/orders/express/message", request ->
                ShopServer.page(ShopServer.ofUser(messages(server, "express"), server.user(request)), request));
        server.route("user/orders/express/message/detail", request -> {
            for (JsonElement element : ShopServer.ofUser(messages(server, "express"), server.user(request))) {
                JsonObject express = element.getAsJsonObject();
                if (same(express, request, "order_id") && same(express, request, "shipping_number")
                        && same(express, request, "company_code")) {
                    return ShopServer.ok(express);
                }
            }
            throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "没有找到物流信息");
        });
        server.route("merchant/mobile/toutiao", request -> {
            JsonObject store = store(server, ShopServer.string(request, "store_id"));
            JsonObject reply = ShopServer.page(store.getAsJsonArray("toutiao"), request);
            JsonObject info = new JsonObject();
            info.addProperty("id", ShopServer.string(store, "store_id"));
            info.addProperty("title", ShopServer.string(store, "store_name"));
            info.addProperty("content", ShopServer.string(store, "notice"));
            JsonObject data = new JsonObject();
            data.add("store_info", info);
            data.add("list", reply.get("data"));
            reply.add("data", data);
            return reply;
        });
        server.route("merchant/menu", request ->
                ShopServer.page(store(server, ShopServer.string(request, "store_id")).getAsJsonArray("menu"), request));
        server.route("merchant/home/data", request -> {
            JsonObject data = new JsonObject();
            data.add("player", store(server, ShopServer.string(request, "seller_id")).get("player"));
            return ShopServer.ok(data);
        });
    }

    private static JsonArray messages(ShopServer server, String list) {
        return server.data("messages").getAsJsonArray(list);
    }

    private static boolean same(JsonObject item, JsonObject request, String key) {
        return ShopServer.string(item, key).equals(ShopServer.string(request, key));
    }

    private static JsonObject store(ShopServer server, String storeId) throws ShopServer.ApiError {
        JsonObject store = ShopServer.find(server.data("merchants").getAsJsonArray("stores"), "store_id", storeId);
        if (store == null) {
            throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "店铺不存在");
        }
        return store;
    }
}
