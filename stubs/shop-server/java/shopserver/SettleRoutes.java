/*
 * Part of the shop server stand-in: settling in as a merchant, from data/settle.json.
 * admin/merchant/validate sends a code to a mobile for "signup" (a mobile without an application)
 * or "process" (one with), keeps it and prints it, or checks it when the request carries one;
 * admin/merchant/process checks the process code and answers the mobile's application: its
 * process and info.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.util.Random;

class SettleRoutes {

    private static final Random RANDOM = new Random();

    static void register(ShopServer server) {
        server.route("admin/merchant/validate", request -> {
            String mobile = ShopServer.string(request, "value");
            String purpose = ShopServer.string(request, "validate_type");
            if (!mobile.matches("1\\d{10}") || !(purpose.equals("signup") || purpose.equals("process"))) {
                throw new ShopServer.ApiError(101, "请输入正确的手机号");
            }
            String code = ShopServer.string(request, "validate_code");
            if (!code.isEmpty()) {
                check(server, mobile, purpose, code);
                return ShopServer.ok(null);
            }
            if ((application(server, mobile) != null) != purpose.equals("process")) {
                throw purpose.equals("process") ? new ShopServer.ApiError(ShopServer.NOT_FOUND, "该手机号还没有入驻申请")
                        : new ShopServer.ApiError(103, "该手机号已申请入驻");
            }
            String sent = String.format("%06d", RANDOM.nextInt(1000000));
            codes(server).addProperty(purpose + ":" + mobile, sent);
            System.out.println("shop server stand-in: code " + sent + " sent to " + mobile + " (" + purpose + ")");
            return ShopServer.ok(null);
        });

        server.route("admin/merchant/process", request -> {
            String mobile = ShopServer.string(request, "mobile");
            check(server, mobile, "process", ShopServer.string(request, "validate_code"));
            JsonObject application = application(server, mobile);
            if (application == null) {
                throw new ShopServer.ApiError(ShopServer.NOT_FOUND, "该手机号还没有入驻申请");
            }
            return ShopServer.ok(application);
        });
    }

    private static JsonObject codes(ShopServer server) {
        JsonObject settle = server.data("settle");
        if (!settle.has("codes")) {
            settle.add("codes", new JsonObject());
        }
        return settle.getAsJsonObject("codes");
    }

    private static void check(ShopServer server, String mobile, String purpose, String code) throws ShopServer.ApiError {
        if (code.isEmpty() || !code.equals(ShopServer.string(codes(server), purpose + ":" + mobile))) {
            throw new ShopServer.ApiError(104, "验证码错误");
        }
    }

    private static JsonObject application(ShopServer server, String mobile) {
        return ShopServer.find(server.data("settle").getAsJsonArray("applications"), "mobile", mobile);
    }
}
