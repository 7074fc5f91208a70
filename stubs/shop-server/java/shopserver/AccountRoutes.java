/*
 * Part of the shop server stand-in: the user's account, from data/account.json. Bank cards (listed
 * and added), account log entries, and recharge or withdrawal records (looked up and cancelled
 * while unpaid).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AccountRoutes {

    static void register(ShopServer server) {
        server.route("user/info/bankcard", request ->
                ShopServer.ok(ShopServer.ofUser(server.data("account").getAsJsonArray("bankcards"), server.user(request))));

        server.route("user/info/bankcard/add", request -> {
            JsonObject user = server.user(request);
            String number = ShopServer.string(request, "bank_card");
            if (!number.matches("\\d{12,19}") || ShopServer.string(request, "bank_name").isEmpty()
                    || ShopServer.string(request, "bank_user").isEmpty()) {
                throw new ShopServer.ApiError(101, "请填写开户银行、持卡人和正确的银行卡号");
            }
            JsonArray cards = server.data("account").getAsJsonArray("bankcards");
            JsonObject card = new JsonObject();
            card.addProperty("id", String.valueOf(cards.size() + 1));
            card.addProperty("user_id", ShopServer.string(user, "id"));
            card.addProperty("bank_name", ShopServer.string(request, "bank_name"));
            card.addProperty("bank_card", number);
            card.addProperty("bank_user", ShopServer.string(request, "bank_user"));
            cards.add(card);
            return ShopServer.ok(card);
        });

        server.route("invite/store/agent/affiliate/account/logdetail", request ->
                ShopServer.ok(find(server, "logs", request)));

        server.route("user/account/record/detail", request ->
                ShopServer.ok(find(server, "records", request)));

        server.route("user/account/cancel", request -> {
            JsonObject record = find(server, "records", request);
            if (!ShopServer.string(record, "status").equals("0")) {
                throw new ShopServer.ApiError(102, "该记录不能取消");
            }
            record.addProperty("status", "2");
            record.addProperty("pay_status", "已取消");
            return ShopServer.ok(null);
        });
    }

    /** The request user's item of the list with the request's account_id. */
    private static JsonObject find(ShopServer server, String list, JsonObject request) throws ShopServer.ApiError {
        JsonObject item = ShopServer.find(ShopServer.ofUser(server.data("account").getAsJsonArray(list), server.user(request)),
                "account_id", ShopServer.string(request, "account_id"));
        if (item == null) {
            throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "该记录不存在");
        }
        return item;
    }
}
