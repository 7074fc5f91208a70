/*
 * Part of the shop server stand-in: the bonuses (data/bonus.json). A bonus number is validated and
 * bound to the user, a coupon of a bonus type is received, and the user's bonuses are listed by
 * state (valid, used, expired) a page at a time.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

class BonusRoutes {

    static void register(ShopServer server) {
        server.route("bonus/validate", request -> {
            server.user(request);
            return ShopServer.ok(view(server, unbound(server, request), "bonus_sn"));
        });
        server.route("bonus/bind", request -> {
            JsonObject user = server.user(request);
            unbound(server, request).addProperty("user_id", ShopServer.string(user, "id"));
            return ShopServer.ok(null);
        });
        server.route("receive/coupon", request -> {
            JsonObject user = server.user(request);
            JsonObject type = type(server, ShopServer.string(request, "bonus_type_id"));
            JsonArray bonuses = bonuses(server);
            if (ShopServer.find(ShopServer.ofUser(bonuses, user), "type_id", ShopServer.string(type, "type_id")) != null) {
                throw new ShopServer.ApiError(103, "您已领取过该优惠券");
            }
            JsonObject bonus = new JsonObject();
            bonus.addProperty("bonus_id", String.valueOf(bonuses.size() + 1));
            bonus.addProperty("bonus_sn", "");
            bonus.addProperty("type_id", ShopServer.string(type, "type_id"));
            bonus.addProperty("user_id", ShopServer.string(user, "id"));
            bonus.addProperty("used_time", "");
            bonuses.add(bonus);
            return ShopServer.ok(null);
        });
        server.route("user/bonus", request -> {
            String state = ShopServer.string(request, "bonus_type");
            JsonArray listed = new JsonArray();
            for (JsonElement element : ShopServer.ofUser(bonuses(server), server.user(request))) {
                JsonObject bonus = view(server, element.getAsJsonObject(), "bonus_id");
                if (state.equals(state(element.getAsJsonObject(), bonus))) {
                    listed.add(bonus);
                }
            }
            return ShopServer.page(listed, request);
        });
    }

    private static JsonArray bonuses(ShopServer server) {
        return server.data("bonus").getAsJsonArray("bonuses");
    }

    /** The bonus of the request's bonus_sn that no user holds yet. */
    private static JsonObject unbound(ShopServer server, JsonObject request) throws ShopServer.ApiError {
        String sn = ShopServer.string(request, "bonus_sn");
        JsonObject bonus = sn.isEmpty() ? null : ShopServer.find(bonuses(server), "bonus_sn", sn);
        if (bonus == null) {
            throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "红包序列号不存在");
        }
        if (!ShopServer.string(bonus, "user_id").isEmpty()) {
            throw new ShopServer.ApiError(102, "该红包已被绑定");
        }
        return bonus;
    }

    private static JsonObject type(ShopServer server, String typeId) throws ShopServer.ApiError {
        JsonObject type = ShopServer.find(server.data("bonus").getAsJsonArray("bonus_types"), "type_id", typeId);
        if (type == null) {
            throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "优惠券不存在");
        }
        return type;
    }

    /** A bonus as the app reads it: its key (bonus_sn or bonus_id) with its type's name, amount and dates. */
    private static JsonObject view(ShopServer server, JsonObject bonus, String key) throws ShopServer.ApiError {
        JsonObject type = type(server, ShopServer.string(bonus, "type_id"));
        JsonObject shown = new JsonObject();
        shown.addProperty(key, ShopServer.string(bonus, key));
        shown.addProperty("bonus_name", ShopServer.string(type, "type_name"));
        shown.addProperty("bonus_amount", ShopServer.string(type, "type_money"));
        shown.addProperty("min_amount", ShopServer.string(type, "min_amount"));
        shown.addProperty("end_date", ShopServer.string(type, "end_date"));
        return shown;
    }

    /** used once used, expired after its end date, valid otherwise. */
    private static String state(JsonObject bonus, JsonObject shown) {
        if (!ShopServer.string(bonus, "used_time").isEmpty()) {
            return "used";
        }
        return LocalDate.parse(ShopServer.string(shown, "end_date")).isBefore(LocalDate.now()) ? "expired" : "valid";
    }
}
