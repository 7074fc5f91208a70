/*
 * Drives a fragment screen inside SK_TelnoTixMainActivity: a pull-to-refresh XListView whose only
 * content is two header layouts. The first header shows three income and order figures; the second
 * holds shortcut grids built from the stored user permissions. Session values read from the
 * "sk_userInfo" preferences in onCreate feed a ShopInfoManager and a HomeDataManager, which both
 * report back through onApiResult, keyed by the request code string. Each grid cell carries a
 * numeric action code that one of the route methods turns into a screen launch. Pull-to-refresh
 * reissues the home-data request, and a session error clears the stored ids and sends the user to
 * the login screen.
 */
package com.telnotix.module.shopkeeper.hamster.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.base.PermissionRequestSKFragment;
import com.telnotix.expand.animation.AnimationUtil;
import com.telnotix.expand.common.MyGridView;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.flutter.params.PageParamsBuilder;
import com.telnotix.module.home.HomeMainActivity;
import com.telnotix.utils.DebugLog;
import com.telnotix.module.shopkeeper.util.ShopImageLoader;
import com.telnotix.module.shopkeeper.util.PermissionParser;
import com.telnotix.module.shopkeeper.util.event.ShopEvent;
import com.telnotix.module.shopkeeper.component.data.ShopInfoManager;
import com.telnotix.module.shopkeeper.component.data.ApiResultListener;
import com.telnotix.module.shopkeeper.component.data.HomeDataManager;
import com.telnotix.expand.common.CircleImage;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.module.shopkeeper.consts.OrderType;
import com.telnotix.module.shopkeeper.consts.ShopkeeperStateTracker;
import com.telnotix.module.shopkeeper.hamster.activity.SK_CustomerCenterActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_DiscountListActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_TelnoTixMainActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_MyOrdersActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_PromotionListActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_QRCodeActivity;
import com.telnotix.module.shopkeeper.hamster.activity.SK_StatsActivity;
import com.telnotix.module.shopkeeper.hamster.adapter.HomeDownAdapter;
import com.telnotix.module.shopkeeper.hamster.express.SK_ExpressListActivity;
import com.telnotix.module.shopkeeper.hamster.express.SK_ExpressStaffListActivity;
import com.telnotix.module.shopkeeper.hamster.express.SK_ExpressWaitAssignListActivity;
import com.telnotix.module.shopkeeper.hamster.express.platform.SK_ExpressPFListActivity;
import com.telnotix.module.shopkeeper.hamster.express.platform.SK_ExpressPFWaitAssignListActivity;
import com.telnotix.module.shopkeeper.hamster.model.PERMISSION;
import com.telnotix.module.shopkeeper.hamster.model.SessionParams;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.module.shopkeeper.hamster.model.ApiCallInfo;
import com.telnotix.module.shopkeeper.hamster.order.today.SK_TodayOrdersActivity;
import com.telnotix.module.shopkeeper.hamster.ordercheck.SK_OrderCheckActivity;
import com.telnotix.module.shopkeeper.hamster.shopswitch.SK_ShopSwitchActivity;
import com.telnotix.module.shops.ShopGoodsFragmentActivity;
import com.telnotix.module.sign.SK_LoginActivity;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.StatusBarUtil;
import com.telnotix.utils.event.EventMessage;
import com.ecmoban.android.handcsc.TelnoTixApplication;
import com.ecmoban.android.handcsc.R;
import com.ecmoban.android.handcsc.SK_PushActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeFragment extends PermissionRequestSKFragment implements ApiResultListener, XListView.XListViewListener, ShopkeeperStateTracker.ShopkeeperStateListener {

    /**
     * Filled from the first three entries of homeDataManager.dataList in onApiResult, and only
     * when that list holds exactly six entries.
     */
    private TextView todayIncomeText;
    private TextView yesterdayIncomeText;
    private TextView yesterdayOrderText;

    /**
     * Set to the seller name once the merchant-info request succeeds.
     */
    private TextView sellerNameText;

    /**
     * Shown only when the app config's app_disable_sale value is 0; its click leaves this screen
     * in one of two ways (see initTopBar).
     */
    private ImageView changeShopImage;

    /**
     * Opens the customer center on click and shows the seller logo once the merchant-info request
     * succeeds.
     */
    private CircleImage userAvatar;

    /**
     * Second list header holding the six sections; each section is shown or hidden depending on
     * whether the stored permissions give it any entries.
     */
    private LinearLayout homeDownLayout;
    private LinearLayout goodsPart;
    private LinearLayout ordersPart;
    private LinearLayout expressPart;
    private LinearLayout platformExpressPart;
    private LinearLayout eventsPart;
    private LinearLayout functionPart;

    /**
     * Grids pair one to one with the adapters below; the goods section has three grids, and all
     * three route through routeGoods.
     */
    private MyGridView goodsGrid;
    private MyGridView goodsCbGrid;
    private MyGridView goodsExtraGrid;
    private MyGridView ordersGrid;
    private MyGridView expressGrid;
    private MyGridView platformExpressGrid;
    private MyGridView eventsGrid;
    private MyGridView functionGrid;

    /**
     * Each adapter is created only when its section is shown, so the adapter of a hidden section
     * stays null.
     */
    private HomeDownAdapter goodsAdapter;
    private HomeDownAdapter goodsCbAdapter;
    private HomeDownAdapter goodsExtraAdapter;
    private HomeDownAdapter ordersAdapter;
    private HomeDownAdapter expressAdapter;
    private HomeDownAdapter platformExpressAdapter;
    private HomeDownAdapter eventsAdapter;
    private HomeDownAdapter functionAdapter;

    /**
     * Created once in onCreateView and kept when the view is recreated, so its dataList survives
     * and decides whether a fresh request is needed.
     */
    private HomeDataManager homeDataManager;
    private XListView xlv;
    /**
     * Taken from the host activity in onCreate; used for the status bar color and the
     * session-invalid text.
     */
    Resources resources;
    /**
     * Merchant id as text, null until the merchant-info request succeeds; routeFunctions action
     * 6006 does nothing while it is null or empty. It is also written to the "shop_id" preference.
     */
    public String shopId;
    private ShopInfoManager shopInfoManager;
    /**
     * Host activity, cast in onCreate; the fragment must be attached to an
     * SK_TelnoTixMainActivity, or the cast throws ClassCastException.
     */
    private SK_TelnoTixMainActivity activity;
    /**
     * Inflated once and reused by each onCreateView call, so the views, grids and list headers are
     * set up once per fragment instance.
     */
    private View rootView;
    /**
     * Read from the "shopapi" preference and passed with sessionParams to every data request.
     */
    private String shopApi;
    private String uid;
    private String sid;
    /**
     * Carries the stored uid and sid; built once in onCreate and shared by both data managers.
     */
    private SessionParams sessionParams;
    private SharedPreferences userPrefs;
    /**
     * Editor shared by the session-clear, device-token and merchant-info branches of onApiResult;
     * the device-token branch replaces it with a new editor before writing.
     */
    private SharedPreferences.Editor prefsEditor;
    private TelnoTixApplication app;
    private String userName;

    /**
     * Registers with EventBus first, pairing with the unregister in onDestroy. Reads the session
     * values once; missing keys become empty strings, which are passed on to the requests as they
     * are.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activity = (SK_TelnoTixMainActivity) getActivity();
        app = (TelnoTixApplication) activity.getApplicationContext();
        resources = activity.getResources();
        userPrefs = activity.getSharedPreferences("sk_userInfo", Context.MODE_PRIVATE);
        shopApi = userPrefs.getString("shopapi", "");
        prefsEditor = userPrefs.edit();
        uid = userPrefs.getString("uid", "");
        sid = userPrefs.getString("sid", "");
        userName = userPrefs.getString("uname", "");

        sessionParams = new SessionParams();
        sessionParams.setUid(uid);
        sessionParams.setSid(sid);
    }

    /**
     * Builds the views only on the first call. Later calls return the same rootView after
     * detaching it from its old parent, because Android allows a view only one parent and adding
     * it again would throw IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sk_home, null);
            StatusBarUtil.setStatusBarColor(activity, true, resources.getColor(R.color.white));
            initTopBar();
            initListHeader();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The merchant-info request runs only when the manager is first created, so it is not
        // repeated when the view is recreated. Three request parameters are set to an empty value
        // before the request.
        if (shopInfoManager == null) {
            shopInfoManager = new ShopInfoManager(activity);
            shopInfoManager.setCallback(this);
            shopInfoManager.setRequestParam("", 1);
            shopInfoManager.setRequestParam("", 2);
            shopInfoManager.setRequestParam("", 3);
            shopInfoManager.requestShopInfo(sessionParams, shopApi);
        }
        if (homeDataManager == null) {
            homeDataManager = new HomeDataManager(activity);
            homeDataManager.setCallback(this);
        }

        // Home data is requested on view creation only while no data is held, such as the first
        // time or after an earlier request left the list empty. The flag passed here is true,
        // while onRefresh passes false.
        if (homeDataManager.dataList == null || homeDataManager.dataList.size() == 0) {
            homeDataManager.requestHomeData(sessionParams, shopApi, true);
        }

        return rootView;
    }

    /**
     * Must run after rootView is inflated, since it looks up views in it, and after onCreate,
     * since the config check needs app.
     */
    private void initTopBar() {
        sellerNameText = rootView.findViewById(R.id.tv_uname);
        changeShopImage = rootView.findViewById(R.id.iv_change_shop);

        if (app.getConfig().getApp_disable_sale() == 0) {
            changeShopImage.setVisibility(View.VISIBLE);
        } else {
            changeShopImage.setVisibility(View.GONE);
        }

        userAvatar = rootView.findViewById(R.id.civ_user_center);

        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, SK_CustomerCenterActivity.class);
                startActivity (it);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // Two exits, chosen by the host intent's "from_shopgoods" extra. With it set, the host
        // returns RESULT_OK to its caller and finishes. Otherwise the module_id preference is set
        // to "module_o2o", an "ECJIAMAIN_MAIN" EventMessage is posted and HomeMainActivity is
        // started. In both cases the finish waits until the exit animation on the sk_home view
        // ends, and the do_nothing transitions stop a system animation from playing on top of it.
        changeShopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getIntent().getBooleanExtra("from_shopgoods", false)) {
                    activity.setResult(Activity.RESULT_OK);
                    AnimationUtil.playExitAnimation(activity.findViewById(R.id.sk_home), activity.getWindowManager(), new AnimationUtil.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            activity.finish();
                            activity.overridePendingTransition(R.anim.do_nothing, R.anim.do_nothing);
                        }
                    });
                    DebugLog.log("===fromSK=0=");
                } else {
                    DebugLog.log("===fromSK=1=");

                    PreferenceUtils.putString(activity, "all_app", "module_id", "module_o2o");
                    // Final so the animation callback, which runs later, can start it.
                    final Intent it = new Intent(activity, HomeMainActivity.class);
                    EventBus.getDefault().post(new EventMessage("ECJIAMAIN_MAIN"));

                    AnimationUtil.playExitAnimation(activity.findViewById(R.id.sk_home), activity.getWindowManager(), new AnimationUtil.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            startActivity(it);
                            activity.finish();
                            activity.overridePendingTransition(R.anim.do_nothing, R.anim.do_nothing);
                        }
                    });
                }

            }
        });

    }

    /**
     * The list gets no item adapter; both layouts are added as header views, so the whole page
     * scrolls and refreshes as one list. The first header's width is the shorter screen side and
     * its height three fifths of that; for example, a 1080 by 1920 pixel display gives 1080 by
     * 648.
     */
    private void initListHeader() {
        LinearLayout head = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.sk_home_new_headtop, null);

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(getScreenSize(), getScreenSize() * 3 / 5);
        head.setLayoutParams(param);

        xlv = rootView.findViewById(R.id.home_listview);
        todayIncomeText = head.findViewById(R.id.tv_today_income);
        yesterdayIncomeText = head.findViewById(R.id.tv_yesterday_income);
        yesterdayOrderText = head.findViewById(R.id.tv_yesterday_order);

        homeDownLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.sk_home_down, null);

        goodsPart = homeDownLayout.findViewById(R.id.ll_home_down_goods_part);
        ordersPart = homeDownLayout.findViewById(R.id.ll_home_down_orders_part);
        platformExpressPart = homeDownLayout.findViewById(R.id.ll_home_down_platform_express_part);
        expressPart = homeDownLayout.findViewById(R.id.ll_home_down_express_part);
        eventsPart = homeDownLayout.findViewById(R.id.ll_home_down_events_part);
        functionPart = homeDownLayout.findViewById(R.id.ll_home_down_function_part);


        goodsGrid = homeDownLayout.findViewById(R.id.mgv_home_down_goods);
        goodsCbGrid = homeDownLayout.findViewById(R.id.mgv_home_down_goods_cb);
        goodsExtraGrid = homeDownLayout.findViewById(R.id.mgv_home_down_goods_extra);
        ordersGrid = homeDownLayout.findViewById(R.id.mgv_home_down_orders);
        platformExpressGrid = homeDownLayout.findViewById(R.id.mgv_home_down_platform_express);
        expressGrid = homeDownLayout.findViewById(R.id.mgv_home_down_express);
        eventsGrid = homeDownLayout.findViewById(R.id.mgv_home_down_events);
        functionGrid = homeDownLayout.findViewById(R.id.mgv_home_down_function);

        xlv.setAdapter(null);
        xlv.addHeaderView(head);
        xlv.addHeaderView(homeDownLayout);

        // Only pull-to-refresh is enabled; onRefresh reissues the home-data request and onLoadMore
        // is left empty.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this, 0);
        xlv.setRefreshTime();
        // Runs last because it needs the section and grid views looked up above.
        loadPermissionGrids();
    }


    boolean headerLoaded = false;

    /**
     * Permissions are parsed from the "user_permission" entry in "sk_userInfo" and split by group
     * name. Each section is shown only when one of its groups has at least one entry, and the
     * click on a cell routes by the permission's action code.
     */
    private void loadPermissionGrids() {
        // The stored value is read on each call, so a permission change shows only after this
        // method runs again, which here happens once per new rootView.
        ArrayList<PERMISSION> permissions = PermissionParser.parse(PreferenceUtils.getString(activity, "sk_userInfo", "user_permission"));

        ArrayList<PERMISSION> goods = PermissionParser.filterByGroup("goods", permissions);
        ArrayList<PERMISSION> goods_cb = PermissionParser.filterByGroup("goods_cb", permissions);
        ArrayList<PERMISSION> goods_extra = PermissionParser.filterByGroup("goods_extra", permissions);
        ArrayList<PERMISSION> orders = PermissionParser.filterByGroup("orders", permissions);
        ArrayList<PERMISSION> platform_express = PermissionParser.filterByGroup("platform_express", permissions);
        ArrayList<PERMISSION> express = PermissionParser.filterByGroup("express", permissions);
        ArrayList<PERMISSION> events = PermissionParser.filterByGroup("events", permissions);
        ArrayList<PERMISSION> function = PermissionParser.filterByGroup("function", permissions);

        // 商品管理

        if (goods != null && (goods.size() > 0 || goods_extra.size() > 0 || goods_cb.size() > 0)) {
            // The goods section is shown when any of its three groups has an entry; all three
            // grids then get an adapter, even a group that is empty.
            goodsPart.setVisibility(View.VISIBLE);

            goodsAdapter = new HomeDownAdapter(activity, goods);
            goodsGrid.setAdapter(goodsAdapter);
            // Each goods grid resolves the tapped cell through its own adapter, then all three
            // share routeGoods.
            goodsAdapter.setOnItemClickListener((view, position) -> onGoodsClick(view, position));

            goodsCbAdapter = new HomeDownAdapter(activity, goods_cb);
            goodsCbGrid.setAdapter(goodsCbAdapter);
            goodsCbAdapter.setOnItemClickListener((view, position) -> onGoodsCbClick(view, position));

            goodsExtraAdapter = new HomeDownAdapter(activity, goods_extra);
            goodsExtraGrid.setAdapter(goodsExtraAdapter);
            goodsExtraAdapter.setOnItemClickListener((view, position) -> onGoodsExtraClick(view, position));
        } else {
            goodsPart.setVisibility(View.GONE);
        }

        // 订单管理


        if (orders != null && orders.size() > 0) {
            ordersPart.setVisibility(View.VISIBLE);
            ordersAdapter = new HomeDownAdapter(activity, orders);
            ordersGrid.setAdapter(ordersAdapter);
            ordersAdapter.setOnItemClickListener(new HomeDownAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The adapter maps the cell position back to its PERMISSION, whose action code
                    // picks the screen.
                    routeOrders(ordersAdapter.getPermission(position).getAction());
                }
            });
        } else {
            ordersPart.setVisibility(View.GONE);
        }

        // 平台配送
        if (platform_express != null && platform_express.size() > 0) {
            platformExpressPart.setVisibility(View.VISIBLE);
            platformExpressAdapter = new HomeDownAdapter(activity, platform_express);
            platformExpressGrid.setAdapter(platformExpressAdapter);
            platformExpressAdapter.setOnItemClickListener(new HomeDownAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PERMISSION perm = platformExpressAdapter.getPermission(position);
                    routeExpressPlatform(perm.getAction());
                }
            });
        } else {
            platformExpressPart.setVisibility(View.GONE);
        }

        // 配送管理
        if (express != null && express.size() > 0) {
            expressPart.setVisibility(View.VISIBLE);
            expressAdapter = new HomeDownAdapter(activity, express);
            expressGrid.setAdapter(expressAdapter);
            expressAdapter.setOnItemClickListener(new HomeDownAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PERMISSION perm = expressAdapter.getPermission(position);
                    routeExpress(perm.getAction());
                }
            });
        } else {
            expressPart.setVisibility(View.GONE);
        }

        // 正在进行
        if (events != null && events.size() > 0) {
            eventsPart.setVisibility(View.VISIBLE);
            eventsAdapter = new HomeDownAdapter(activity, events);
            eventsGrid.setAdapter(eventsAdapter);
            eventsAdapter.setOnItemClickListener(new HomeDownAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PERMISSION perm = eventsAdapter.getPermission(position);
                    routeEvents(perm.getAction());
                }
            });
        } else {
            eventsPart.setVisibility(View.GONE);
        }

        // 常用功能
        if (function != null && function.size() > 0) {
            functionPart.setVisibility(View.VISIBLE);
            functionAdapter = new HomeDownAdapter(activity, function);
            functionGrid.setAdapter(functionAdapter);
            functionAdapter.setOnItemClickListener(new HomeDownAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PERMISSION perm = functionAdapter.getPermission(position);
                    routeFunctions(perm.getAction());
                }
            });
        } else {
            functionPart.setVisibility(View.GONE);
        }
    }

    /**
     * Position indexes this grid's own adapter, so the same position in another goods grid maps to
     * a different permission.
     */
    private void onGoodsClick(View view, int position) {
        PERMISSION perm = goodsAdapter.getPermission(position);
        routeGoods(perm.getAction());
    }

    private void onGoodsCbClick(View view, int position) {
        PERMISSION perm = goodsCbAdapter.getPermission(position);
        routeGoods(perm.getAction());
    }

    private void onGoodsExtraClick(View view, int position) {
        PERMISSION perm = goodsExtraAdapter.getPermission(position);
        routeGoods(perm.getAction());
    }

    /**
     * Every known goods code opens the same MainActivity, differing only in the "route" extra that
     * PageParamsBuilder builds from a page name; for example, code 1002 builds it from
     * "goods_list". Unlisted codes are ignored, so a permission with an unknown action does
     * nothing on tap. Unlike the other routes, no slide transition is applied here.
     */
    private void routeGoods(int action) {
        switch (action) {
            case 1001:
                Intent add_goods_single = new Intent(activity, MainActivity.class);
                add_goods_single.putExtra("route", PageParamsBuilder.buildParams(activity, "add_goods"));
                startActivity(add_goods_single);
                break;
            case 10012:
                Intent add_goods_multi = new Intent(activity, MainActivity.class);
                add_goods_multi.putExtra("route", PageParamsBuilder.buildParams(activity, "add_goods_bulk"));
                startActivity(add_goods_multi);
                break;
            case 10013:
                Intent add_goods_cash_desk = new Intent(activity, MainActivity.class);
                add_goods_cash_desk.putExtra("route", PageParamsBuilder.buildParams(activity, "add_goods_cashdesk"));
                startActivity(add_goods_cash_desk);
                break;
            case 1002:
                Intent goodsList = new Intent(activity, MainActivity.class);
                goodsList.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_list"));
                startActivity(goodsList);
                break;
            case 10043:
                Intent goodsSell = new Intent(activity, MainActivity.class);
                goodsSell.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_bulk"));
                startActivity(goodsSell);
                break;
            case 10041:
                Intent goodsCheck = new Intent(activity, MainActivity.class);
                goodsCheck.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_wait_check"));
                startActivity(goodsCheck);
                break;
            case 10042:
                Intent goodsPayDesk = new Intent(activity, MainActivity.class);
                goodsPayDesk.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_cashdesk"));
                startActivity(goodsPayDesk);
                break;
            case 10044:
                Intent goodsSellOut = new Intent(activity, MainActivity.class);
                goodsSellOut.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_sold_out"));
                startActivity(goodsSellOut);
                break;
            case 1003:
                Intent goodsOffSale = new Intent(activity, MainActivity.class);
                goodsOffSale.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_off_sale"));
                startActivity(goodsOffSale);
                break;
            case 1004:
                Intent goodsTrash = new Intent(activity, MainActivity.class);
                goodsTrash.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_recycle"));
                startActivity(goodsTrash);
                break;
            case 1005:
                Intent category = new Intent(activity, MainActivity.class);
                category.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_category"));
                startActivity(category);
                break;
            case 1006:
                Intent specs = new Intent(activity, MainActivity.class);
                specs.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_specs"));
                startActivity(specs);
                break;
            case 1007:
                Intent parameters = new Intent(activity, MainActivity.class);
                parameters.putExtra("route", PageParamsBuilder.buildParams(activity, "goods_parameters"));
                startActivity(parameters);
                break;
            default:
                break;
        }

    }

    /**
     * Codes 2001 to 2004 open the same order list with a different OrderType in the "order_type"
     * extra; 2005 and 2006 open their own screens. Each launch slides in with the push_right
     * animations, and unknown codes do nothing.
     */
    private void routeOrders(int action) {
        switch (action) {
            case 2001:
                Intent waitPayOrders = new Intent(activity, SK_MyOrdersActivity.class);
                waitPayOrders.putExtra("order_type", OrderType.AWAIT_PAY);
                startActivity(waitPayOrders);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2002:
                Intent waitShipOrders = new Intent(activity, SK_MyOrdersActivity.class);
                waitShipOrders.putExtra("order_type", OrderType.AWAIT_SHIP);
                startActivity(waitShipOrders);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2003:
                Intent returnOrders = new Intent(activity, SK_MyOrdersActivity.class);
                returnOrders.putExtra("order_type", OrderType.RETURN);
                startActivity(returnOrders);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2004:
                Intent finishedOrders = new Intent(activity, SK_MyOrdersActivity.class);
                finishedOrders.putExtra("order_type", OrderType.FINISHED);
                startActivity(finishedOrders);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2005:
                startActivity(new Intent(activity, SK_TodayOrdersActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2006:
                startActivity(new Intent(activity, SK_OrderCheckActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Platform delivery codes 5001 to 5003. The first two share one list screen, told apart by the
     * "express_type" extra string; the third opens the wait-assign list.
     */
    private void routeExpressPlatform(int action) {
        switch (action) {
            case 5001:
                Intent waitPickupNew = new Intent(activity, SK_ExpressPFListActivity.class);
                waitPickupNew.putExtra("express_type", "wait_pickup");
                startActivity(waitPickupNew);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 5002:
                Intent finishedNew = new Intent(activity, SK_ExpressPFListActivity.class);
                finishedNew.putExtra("express_type", "finished");
                startActivity(finishedNew);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 5003:
                startActivity(new Intent(activity, SK_ExpressPFWaitAssignListActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;

        }

    }

    /**
     * Same pattern as routeExpressPlatform, using codes 4001 to 4003 for the shop's own delivery
     * screens, plus 4004 for the staff list.
     */
    private void routeExpress(int action) {
        switch (action) {
            // 配送中的全部配送单
            case 4001:
                Intent waitPickup = new Intent(activity, SK_ExpressListActivity.class);
                waitPickup.putExtra("express_type", "wait_pickup");
                startActivity(waitPickup);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 4002:
                Intent finished = new Intent(activity, SK_ExpressListActivity.class);
                finished.putExtra("express_type", "finished");
                startActivity(finished);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 4003:
                startActivity(new Intent(activity, SK_ExpressWaitAssignListActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 4004:
                Intent intent = new Intent(activity, SK_ExpressStaffListActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;

        }
    }

    /**
     * Event codes 3001 and 3002 each open a list screen with the slide transition; other codes are
     * ignored.
     */
    private void routeEvents(int action) {
        switch (action) {
            case 3001:
                startActivity(new Intent(activity, SK_DiscountListActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 3002:
                Intent packageIntent = new Intent(activity, SK_PromotionListActivity.class);
                startActivity(packageIntent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Function codes 6001 to 6006. Codes 6003 and 6006 depend on the merchant-info request having
     * succeeded, so a tap before then does nothing.
     */
    private void routeFunctions(int action) {
        switch (action) {
            case 6001:
                startActivity(new Intent(activity, SK_StatsActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 6002:
                startActivity(new Intent(activity, SK_PushActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 6003:
                // shopInfo is null until the merchant-info response arrives, so the shop switch is
                // unavailable until then.
                if (shopInfoManager.shopInfo != null) {
                    startActivity(new Intent(activity, SK_ShopSwitchActivity.class));
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case 6004:
                // Delegates to the TabsFragment instance instead of starting an activity.
                TabsFragment.getInstance().openVoice();
                break;
            case 6005:
                startActivity(new Intent(activity, SK_QRCodeActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 6006:
                // Needs shopId, which onApiResult sets from the merchant info.
                if (!TextUtils.isEmpty(shopId)) {
                    PreferenceUtils.putString(activity, "all_app", "module_id", "module_o2o");
                    // The host's switchState is flagged as leaving before the exit animation
                    // starts, ahead of the finish in the animation callback.
                    activity.switchState.setLeaving(true);
                    final Intent goodsIntent = new Intent(activity, ShopGoodsFragmentActivity.class);
                    goodsIntent.putExtra("fromSK", true);
                    goodsIntent.putExtra("merchant_id", shopId);
                    AnimationUtil.playExitAnimation(activity.findViewById(R.id.sk_home), activity.getWindowManager(), new AnimationUtil.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            startActivity(goodsIntent);
                            activity.finish();
                            activity.overridePendingTransition(R.anim.do_nothing, R.anim.do_nothing);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the shorter side of the default display in pixels, so the value is the same in
     * portrait and landscape; for example, 1920 by 1080 gives 1080.
     */
    public int getScreenSize() {
        return Math.min(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight());
    }

    /**
     * Tracks registration with ShopkeeperStateTracker. onResume registers when the flag is false,
     * and onStop clears it when the app is no longer in the foreground, so the next resume
     * registers again.
     */
    public boolean registeredForCallbacks = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!registeredForCallbacks) {
            registeredForCallbacks = true;
            ShopkeeperStateTracker.register(this);
        }
        // The enter animation plays on the first resume only, and not at all when the host was
        // started with the "signIn" extra set; in that case firstResume stays true.
        if (!activity.getIntent().getBooleanExtra("signIn", false)) {
            if (firstResume) {
                AnimationUtil.playEnterAnimation(activity.findViewById(R.id.sk_home), activity.getWindowManager());
                firstResume = false;
            }
        }
    }

    private int loadCount = 0;
    /**
     * Set false after the first enter animation, so later resumes, such as returning from a pushed
     * screen, skip it.
     */
    private boolean firstResume = true;

    @Override
    public void onLoadMore(int id) {
    }

    /**
     * Reissues the home-data request with the flag false; the result arrives in onApiResult, which
     * stops the refresh indicator.
     */
    @Override
    public void onRefresh(int id) {
        homeDataManager.requestHomeData(sessionParams, shopApi, false);
    }

    /**
     * Looks for a running process whose name equals the package name and whose importance is
     * IMPORTANCE_FOREGROUND. Returns false when the process list is null, and also when only other
     * processes of the app are in the foreground, since only the process named exactly after the
     * package matches.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when another screen of the app covers this one; the app is then still
        // in the foreground, so the registration flag is kept.
        if (!isAppInForeground()) {
            registeredForCallbacks = false;
        }
    }

    /**
     * Shared callback for both managers, dispatched on the request code string; codes that match
     * none of the three branches are ignored.
     */
    @Override
    public void onApiResult(String code, String api, ApiResponse result, ApiCallInfo tag) {
        String invalidText = resources.getString(R.string.sk_session_invalid);
        if (code.equals("admin/home/data")) {
            // The refresh indicator stops on success and failure alike, before the result is
            // checked.
            xlv.stopRefresh();
            if (result.getSucceed() == 1) {
                // The three figures are set only when exactly six entries are held. With six
                // entries, entries 0, 1 and 2 fill today's income, yesterday's income and
                // yesterday's orders; any other count leaves the old text in place.
                if (homeDataManager.dataList.size() == 6) {
                    todayIncomeText.setText(homeDataManager.dataList.get(0).getValue());
                    yesterdayIncomeText.setText(homeDataManager.dataList.get(1).getValue());
                    yesterdayOrderText.setText(homeDataManager.dataList.get(2).getValue());
                }
            } else {
                // Error code 100 is handled as an invalid session: a dialog shows the
                // session-invalid text, the application's sessionExpired flag is set, the stored
                // uid and sid are blanked, and the host finishes before the login screen starts.
                // Other failures only show the server message.
                if (result.getErrorCode() == 100) {
                    MessageDialog dialog = new MessageDialog(activity, invalidText);
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.show();
                    app.sessionExpired = true;
                    prefsEditor.putString("uid", "");
                    prefsEditor.putString("sid", "");
                    // commit writes synchronously, so the blanked ids are stored before the login
                    // screen starts.
                    prefsEditor.commit();
                    activity.finish();
                    final Intent intent = new Intent(activity, SK_LoginActivity.class);
                    // Passes the "from_shopgoods" origin on to the login screen together with the
                    // "invalid_session" flag.
                    if (activity.getIntent().getBooleanExtra("from_shopgoods", false)) {
                        intent.putExtra("from_shopgoods", true);
                    }
                    intent.putExtra("invalid_session", true);
                    startActivity(intent);
                } else {
                    MessageDialog dialog = new MessageDialog(activity, result.getMessage());
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.show();
                }
            }
        } else if (code.equals("device/setDeviceToken")) {
            // Records a successful device-token registration under the "isumengregister"
            // preference.
            if (result.getSucceed() == 1) {
                prefsEditor = userPrefs.edit();
                prefsEditor.putBoolean("isumengregister", true);
                prefsEditor.commit();
            }
        } else if (code.equals("admin/merchant/info")) {
            if (result.getSucceed() == 1) {
                sellerNameText.setText(shopInfoManager.shopInfo.getSeller_name());
                // The numeric id becomes text by concatenation, so 12 becomes "12"; after this,
                // routeFunctions action 6006 has a shop to open.
                shopId = shopInfoManager.shopInfo.getId() + "";
                ShopImageLoader.getInstance().displayImage(userAvatar, shopInfoManager.shopInfo.getSeller_logo());
                prefsEditor.putString("shop_id", shopId);
                prefsEditor.commit();
            }
        }
    }

    /**
     * Unregisters from EventBus, matching the register in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ShopEvent event) {

    }
}
