/*
 * Builds JSON request bodies for message-related API paths and sends them through the inherited
 * request manager, then parses each reply into public lists and objects that callers read once
 * notified. Each get method shows the loading dialog and records its path in apiPath; for paged
 * lists it also asks for page 1 with 10 rows and marks the next reply as a reload. Each loadMore
 * method works out the next page from the rows already held and marks the reply as an append.
 * Replies arrive in onResponse, which picks a branch by url, fills the matching fields when the
 * status reports success, dismisses the dialog, notifies listeners and calls afterResponse.
 * Because apiPath, reloading, status and paginated are single fields, they describe only the most
 * recent request or reply.
 */
package com.telnotix.base.bonus;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.CycleImage;
import com.telnotix.base.model.ListItem;
import com.telnotix.base.model.MessageItem;
import com.telnotix.base.model.Paginated;
import com.telnotix.base.model.PaginationParams;
import com.telnotix.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest extends BaseRequest
{
	/**
	 * Path of the latest request; the cancel listeners read it at cancel time, so they cancel
	 * whichever path was set last.
	 */
	private String apiPath;
	/**
	 * Filled from the user/mobile/toutiao data; its size sets the next page in loadMoreToutiao.
	 */
	public ArrayList<MessageItem> toutiaoList = new ArrayList<MessageItem>();
	/**
	 * One raw JSONArray per entry of the merchant reply's list, kept unparsed.
	 */
	public ArrayList<JSONArray> merchantToutiaoRows = new ArrayList<JSONArray>();
	public MessageItem storeInfo;
	/**
	 * Paging info from the latest successful list reply, whichever list path it came from.
	 */
	public Paginated paginated;
	public ArrayList<MessageItem> expressMessages = new ArrayList<MessageItem>();
	public MessageItem expressDetail;
	public ArrayList<ListItem> merchantItems = new ArrayList<ListItem>();
	public ArrayList<ListItem> notifications = new ArrayList<ListItem>();
	public ArrayList<ListItem> menuItems = new ArrayList<ListItem>();
	public ArrayList<CycleImage> playerList = new ArrayList<CycleImage>();
	/**
	 * Status of the latest reply, passed to notifyResponse; on a body that is not JSON it is
	 * parsed from null.
	 */
	private ApiResponse status;
	/**
	 * True after a first-page request and false after a load-more, so the toutiao, merchant toutiao,
	 * notifications and express replies are either a reload or an append.
	 */
	private boolean reloading;

	public MessageRequest(Context context)
	{
		super(context);
		// Registers this object so the request manager delivers each reply to onResponse.
		this.requestManager.addResponseListener(this);
	}

	// 获取消息列表
	public void getToutiaoList()
	{
		// The dialog is shown before sending so it covers the whole request. reloading must be set
		// before the reply arrives, because onResponse reads it to decide whether to clear
		// toutiaoList.
		this.loadingDialog.show();
		reloading = true;
		PaginationParams pagination = new PaginationParams();
		pagination.setPage(1);
		pagination.setCount(10);
		this.apiPath = "user/mobile/toutiao";
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		// The listener is set after sending; cancelling dismisses the dialog and cancels the
		// request for the current apiPath.
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}

	// 上拉加载更多
	public void loadMoreToutiao()
	{
		this.apiPath = "user/mobile/toutiao";
		reloading = false;
		PaginationParams pagination = new PaginationParams();
		// Page after those already held, at 10 rows a page: 0 items gives page 1, 20 gives page 3,
		// and 25 gives ceil(2.5)+1 = 4. Load-more shows no loading dialog.
		int next = (int) Math.ceil(1.0 * toutiaoList.size() / 10) + 1;
		pagination.setPage(next);
		pagination.setCount(10);
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
	}

	// 商家消息--获取消息列表
	public void getMerchantToutiao(String id)
	{
		this.loadingDialog.show();
		reloading = true;
		PaginationParams pagination = new PaginationParams();
		pagination.setPage(1);
		pagination.setCount(10);
		this.apiPath = "merchant/mobile/toutiao";
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
			// store_id picks which store's messages come back; loadMoreMerchantToutiao must send
			// the same id to page the same list.
			body.put("store_id", id);
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}

	// 商家消息--上拉加载
	public void loadMoreMerchantToutiao(String id)
	{
		this.apiPath = "merchant/mobile/toutiao";
		reloading = false;
		PaginationParams pagination = new PaginationParams();
		// Next page from the rows held, 10 rows per page.
		int next = (int) Math.ceil(1.0 * merchantToutiaoRows.size() / 10) + 1;
		pagination.setPage(next);
		pagination.setCount(10);
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
			body.put("store_id", id);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
	}
	
	//商家消息--我的
	public void getNotifications()
	{
		// Reloads notifications from page 1, as the other get methods do for their lists.
		this.loadingDialog.show();
		reloading = true;
		PaginationParams pagination = new PaginationParams();
		pagination.setPage(1);
		pagination.setCount(10);
		this.apiPath = "user/notifications";
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}
	
	//商家消息--我的--上拉加载
	public void loadMoreNotifications(){
		this.apiPath = "user/notifications";
		reloading = false;
		PaginationParams pagination = new PaginationParams();
		// Uses the same page rule as the other load-more methods, counted over the notifications
		// held.
		int next = (int) Math.ceil(1.0 * notifications.size() / 10) + 1;
		pagination.setPage(next);
		pagination.setCount(10);
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
	}
	
	//商家消息--已读
	public void markNotificationRead(String id) {
		// Does not touch reloading, and onResponse parses nothing for this path, so the lists stay
		// as they are and callers see only the status.
		this.loadingDialog.show();
		this.apiPath = "user/notification/read";
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("message_id", id);
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}
	

	//物流消息
	public void getExpressMessages()
	{
		this.loadingDialog.show();
		reloading = true;
		PaginationParams pagination = new PaginationParams();
		pagination.setPage(1);
		pagination.setCount(10);
		this.apiPath = "user/orders/express/message";
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}

	//物流消息--上拉加载
	public void loadMoreExpressMessages()
	{
		this.apiPath = "user/orders/express/message";
		reloading = false;
		PaginationParams pagination = new PaginationParams();
		// Counted over expressMessages; for example 10 held gives page 2.
		int next = (int) Math.ceil(1.0 * expressMessages.size() / 10) + 1;
		pagination.setPage(next);
		pagination.setCount(10);
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
	}
	
	//商家'他的'页面
	public void getMerchantMenu(String id){
		// The body carries only store_id, with no token.
		this.loadingDialog.show();
		this.apiPath = "merchant/menu";
		JSONObject body = new JSONObject();
		try
		{
			body.put("store_id", id);
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}
	// 物流详情
	public void getExpressDetail(String orderId, String shippingNumber, String companyCode)
	{
		// The reply to this request fills expressDetail.
		this.loadingDialog.show();
		this.apiPath = "user/orders/express/message/detail";
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			body.put("order_id", orderId);
			body.put("shipping_number", shippingNumber);
			body.put("company_code", companyCode);
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}
	
	//商家首页
	public void getMerchantHomeData(String seller_id){
		this.loadingDialog.show();
		this.apiPath = "merchant/home/data";
		JSONObject body = new JSONObject();
		try
		{
			body.put("token", getToken());
			// Besides the token, the body carries the device description and city id from the base
			// class along with the seller id.
			body.put("device", this.device.toJson());
			body.put("city_id", getCityId());
			body.put("seller_id", seller_id);
		} catch (JSONException e)
		{

		}
		this.requestManager.sendRequest(this.apiPath, body.toString());
		this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MessageRequest.this.dismissLoading();
				MessageRequest.this.requestManager.cancelRequest(MessageRequest.this.apiPath);
			}
		});
	}

	@Override
	public void onResponse(String url, String response)
	{
		// The base handler runs first, before any field here is updated.
		super.onResponse(url, response);

		try
		{
			JSONObject json = new JSONObject(response);
			DebugLog.log("===" + url + "返回===" + json.toString());
			// Parsed before branching so each branch can test getSucceed, and so notifyResponse
			// receives it.
			this.status = ApiResponse.fromJson(json.optJSONObject("status"));
			if (url == "user/mobile/toutiao")
			{
				// Fields change only when getSucceed() is 1; otherwise the list keeps its earlier
				// contents.
				if (this.status.getSucceed() == 1)
				{
					JSONArray array = json.optJSONArray("data");
					// Cleared only on a reload, so a load-more appends its page.
					if (reloading)
						this.toutiaoList.clear();
					if ((array != null) && (array.length() > 0))
						for (int i = 0; i < array.length(); i++)
						{
							MessageItem item = MessageItem.fromJson(array.getJSONObject(i));
							this.toutiaoList.add(item);
						}
					// Replaces paginated with this reply's paging, a field shared with the other
					// list paths.
					paginated = Paginated.fromJson(json.optJSONObject("paginated"));
				}
			} else if (url == "merchant/mobile/toutiao")
			{
				if (this.status.getSucceed() == 1)
				{
					JSONObject dataObject = json.optJSONObject("data");
					// storeInfo is replaced on every successful reply, load-more included.
					this.storeInfo = MessageItem.fromJson(dataObject.optJSONObject("store_info"));
					JSONArray array = dataObject.optJSONArray("list");
					// Each entry of list is stored as its own raw array; entries that are not
					// arrays are added as null. Cleared only on a reload, so a load-more appends.
					if (reloading)
						merchantToutiaoRows.clear();
					// merchantItems is emptied on every successful merchant reply, reload or not.
					merchantItems.clear();
					if ((array != null) && (array.length() > 0))
					{
						for (int i = 0; i < array.length(); i++)
						{
							merchantToutiaoRows.add(array.optJSONArray(i));
						}
					}
					paginated = Paginated.fromJson(json.optJSONObject("paginated"));
				}
			} else if (url == "user/notifications")
			{
				if (this.status.getSucceed() == 1)
				{
					JSONArray array = json.optJSONArray("data");
					if(reloading){
						notifications.clear();
					}
					if ((array != null) && (array.length() > 0))
					{
						for (int i = 0; i < array.length(); i++)
						{
							ListItem item = ListItem.fromJson(array.getJSONObject(i));
							notifications.add(item);
						}
					}
					paginated = Paginated.fromJson(json.optJSONObject("paginated"));
				}
			}else if (url == "user/notification/read")
			{
				// nothing to parse
			}else if (url == "user/orders/express/message")
			{
				if (this.status.getSucceed() == 1)
				{
					JSONArray array = json.optJSONArray("data");
					if (reloading)
						expressMessages.clear();
					if ((array != null) && (array.length() > 0))
					{
						for (int i = 0; i < array.length(); i++)
						{
							MessageItem item = MessageItem.fromJson(array.getJSONObject(i));
							expressMessages.add(item);
						}
					}
					paginated = Paginated.fromJson(json.optJSONObject("paginated"));
				}

			}else if (url == "merchant/menu") {
				if (this.status.getSucceed() == 1)
				{
					JSONArray array = json.optJSONArray("data");
					// menuItems is not paged: it is emptied on each successful reply and refilled
					// from data.
					menuItems.clear();
					if ((array != null) && (array.length() > 0))
					{
						for (int i = 0; i < array.length(); i++)
						{
							ListItem item = ListItem.fromJson(array.getJSONObject(i));
							menuItems.add(item);
						}
					}
					paginated = Paginated.fromJson(json.optJSONObject("paginated"));
				}

			}else if (url == "user/orders/express/message/detail") {
				if (this.status.getSucceed() == 1)
				{
					// expressDetail is replaced by the parsed data object.
					expressDetail = MessageItem.fromJson(json.optJSONObject("data"));
				}

			} else if (url == "merchant/home/data") {
				if (this.status.getSucceed() == 1)
				{
					JSONArray playerArray = json.optJSONObject("data").optJSONArray("player");
					// playerList is cleared only when the new player array has entries, so an
					// empty or missing array keeps the previous images.
					if ((playerArray != null) && (playerArray.length() > 0))
					{
						playerList.clear();
						for (int i = 0; i < playerArray.length(); i++)
						{
							CycleImage image = CycleImage.fromJson(playerArray.getJSONObject(i));
							playerList.add(image);
						}
					}
				}

			}
			// The dialog is dismissed before listeners are notified, whatever the status and
			// whichever branch ran.
			dismissLoading();
			notifyResponse(url, response, status);
		} catch (JSONException e)
		{
			e.printStackTrace();
			DebugLog.log("===" + url + "返回===" + response);
			// A body that is not JSON, such as an error page, is passed on as a failed status.
			this.status = ApiResponse.fromJson(null);
			dismissLoading();
			notifyResponse(url, response, status);
		}
		// Runs after both the normal path and the JSON-failure path.
		afterResponse(response);
	}
}
