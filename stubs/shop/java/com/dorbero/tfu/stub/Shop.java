/*
 * Stand-in for the shop's real service: the state and operations behind ShopStub. The catalogue
 * comes from shop-data.json; users, carts, favorites, addresses, orders, appraisals, asks and
 * suggestions live in memory and every reply is computed from them.
 */
package com.dorbero.tfu.stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Shop {
	private static final String[] GOODS_KEYS = { "goodsExtID", "goodsName", "spec", "saleUnit", "salePrice", "martPrice",
			"barcode", "goodsType", "points", "weight" };
	private static final List<String> USER_OPS = Arrays.asList("userLogout", "setPwd", "getMyInfo", "addMyFavoriteGoods",
			"getMyFavoriteGoods", "removeMyFavoriteGoods", "clearMyFavorite", "getMyOrderAddress", "addOrderAddress",
			"setOrderAddress", "removeOrderAddress", "canAppraiseGoods", "goodsAppraiseCommit", "myAskCommit", "orderCommit",
			"getMyOrderList", "getMyOrderInfo", "orderCancel", "getMyGoods");
	private static final int NEW = 5, CANCELLED = 99;

	private static final class User {
		int uid, favoriteID;
		String name, pwd, phoneNo;
		boolean online;
		Set<Integer> favorites = new LinkedHashSet<Integer>();
		Set<Integer> appraised = new HashSet<Integer>();
		Map<Integer, JSONObject> addresses = new LinkedHashMap<Integer, JSONObject>();
	}

	private static final class Order {
		int id, uid, status = NEW, payType, points;
		String no, time, consignee, address, phoneNo, tel;
		double payable, freight;
		Map<Integer, Integer> qty;
		Map<Integer, Double> price = new LinkedHashMap<Integer, Double>();
	}

	private final String base;
	private final JSONObject data;
	private final Map<Integer, JSONObject> goods = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> classes = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> regions = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<Integer, Map<Integer, Integer>> carts = new LinkedHashMap<Integer, Map<Integer, Integer>>();
	private final List<Order> orders = new ArrayList<Order>(); // newest first
	private final List<JSONObject> appraisals = new ArrayList<JSONObject>(); // newest first
	private final List<JSONObject> asks = new ArrayList<JSONObject>(); // newest first
	private final List<JSONObject> suggestions = new ArrayList<JSONObject>();
	private int nextId = 1;

	/** base is the stub's own address, e.g. http://127.0.0.1:18765, used in image and page URLs. */
	Shop(String base) throws IOException {
		this.base = base;
		InputStream in = Shop.class.getResourceAsStream("/shop-data.json");
		if (in == null) throw new IOException("shop-data.json not on the class path");
		try {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			index(goods, "goods", "goodsExtID");
			index(classes, "classes", "classID");
			index(regions, "regions", "regionID");
		} catch (JSONException e) {
			throw new IOException("bad shop-data.json", e);
		} finally {
			in.close();
		}
	}

	private void index(Map<Integer, JSONObject> map, String list, String idKey) throws JSONException {
		JSONArray a = data.getJSONArray(list);
		for (int i = 0; i < a.length(); i++) map.put(a.getJSONObject(i).getInt(idKey), a.getJSONObject(i));
	}

	/** Answers one service operation; body is the request JSON. */
	synchronized JSONObject call(String op, String body) {
		try {
			return op(op, new JSONObject(body.trim().isEmpty() ? "{}" : body));
		} catch (JSONException e) {
			return msg(99, "请求无效：" + e.getMessage());
		}
	}

	private JSONObject op(String op, JSONObject q) throws JSONException {
		switch (op) {
		case "userRegister": return register(q);
		case "userLogin": return login(q);
		case "getShopActiveNow": return list("shopActive", contentRows(data.getJSONArray("activities")), q);
		case "getShopBulletinBoard": return list("bulletinBoard", contentRows(data.getJSONArray("bulletins")), q);
		case "getHomeGoods": return list("goods", goodsRows(flagged("home")), q);
		case "getShopRecmdGoods": return list("goods", goodsRows(flagged("recmd")), q);
		case "getGuessGoods": return list("goods", goodsRows(sorted(new ArrayList<JSONObject>(goods.values()), 4)), q);
		case "getGoodsClass": return list("goodsClass", nodes(classes, "classID", "className", q.optInt("parentID")), q);
		case "getRegion": return list("region", nodes(regions, "regionID", "regionName", q.optInt("parentID")), q);
		case "getClassGoods": return classGoods(q);
		case "searchGoods": return search(q);
		case "barcodeBuy": return barcodeBuy(q);
		case "barcodeBuyCorrect": return correctPrice(q);
		case "buy": return buy(q);
		case "getMyShoppingCar": return cart(q);
		case "clearMyShoppingCar": return clearCart(q);
		case "setMyShoppingCarGoods": return setCartGoods(q);
		case "getGoodsStorageInfo": return storage(q);
		case "getGoodsImages": return images(q);
		case "getGoodsAppraiseList": return appraiseList(q);
		case "getAskList": return askList(q);
		case "getTakeSite": return takeSites(q);
		case "mySuggestionCommit": return suggestion(q);
		}
		if (!USER_OPS.contains(op)) return msg(99, "未知的操作：" + op);
		User u = users.get(q.optInt("uid"));
		if (u == null || !u.online) return msg(98, "请先登录");
		switch (op) {
		case "userLogout":
			u.online = false;
			return ok("已退出登录");
		case "setPwd": return setPwd(u, q);
		case "getMyInfo": return myInfo(u);
		case "addMyFavoriteGoods": return addFavorite(u, q);
		case "getMyFavoriteGoods": return favorites(u, q);
		case "removeMyFavoriteGoods": return removeFavorite(u, q);
		case "clearMyFavorite": return clearFavorites(u, q);
		case "getMyOrderAddress": return list("address", new ArrayList<JSONObject>(u.addresses.values()), q);
		case "addOrderAddress": return saveAddress(u, new JSONObject(), q);
		case "setOrderAddress": return saveAddress(u, u.addresses.get(q.optInt("addressID")), q);
		case "removeOrderAddress":
			if (u.addresses.remove(q.optInt("addressID")) == null) return msg(0, "收货地址不存在");
			return ok("删除成功");
		case "canAppraiseGoods": return canAppraise(u, q);
		case "goodsAppraiseCommit": return appraise(u, q);
		case "myAskCommit": return ask(u, q);
		case "orderCommit": return commitOrder(u, q);
		case "getMyOrderList": return orderList(u, q);
		case "getMyOrderInfo": return orderInfo(u, q);
		case "orderCancel": return cancelOrder(u, q);
		case "getMyGoods": return myGoods(u, q);
		}
		return msg(99, "未知的操作：" + op);
	}

	// ---- replies ----

	private static JSONObject msg(int code, String text) {
		try {
			return new JSONObject().put("msgCode", code).put("msgText", text);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok(String text) {
		return msg(1, text);
	}

	private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
		for (Iterator<String> k = from.keys(); k.hasNext();) {
			String key = k.next();
			into.put(key, from.get(key));
		}
		return into;
	}

	/** A list reply: the page of rows asked for by page and pageSize (0 = all), and totalRows. */
	private static JSONObject list(String key, List<JSONObject> rows, JSONObject q) throws JSONException {
		int size = q.optInt("pageSize");
		int from = size <= 0 ? 0 : (Math.max(1, q.optInt("page", 1)) - 1) * size;
		int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
		JSONArray page = new JSONArray();
		for (int i = from; i < to; i++) page.put(rows.get(i));
		return ok("OK").put(key, page).put("totalRows", rows.size());
	}

	private JSONObject goodsJson(JSONObject g) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : GOODS_KEYS) r.put(k, g.get(k));
		r.put("imageUrl", base + "/img/" + g.getJSONArray("images").getString(0) + ".png");
		return r.put("contentUrl", base + "/page/" + g.getString("page") + ".html");
	}

	private List<JSONObject> goodsRows(Iterable<JSONObject> list) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject g : list) rows.add(goodsJson(g));
		return rows;
	}

	private List<JSONObject> contentRows(JSONArray a) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject e = a.getJSONObject(i);
			JSONObject r = new JSONObject().put("title", e.getString("title"));
			if (e.has("publishTime")) r.put("publishTime", e.getString("publishTime"));
			rows.add(r.put("contentUrl", base + "/page/" + e.getString("page") + ".html"));
		}
		return rows;
	}

	private static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// ---- catalogue ----

	private List<JSONObject> children(Map<Integer, JSONObject> tree, int parentID) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : tree.values()) if (n.optInt("parentID") == parentID) list.add(n);
		return list;
	}

	private List<JSONObject> nodes(Map<Integer, JSONObject> tree, String idKey, String nameKey, int parentID) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject n : children(tree, parentID)) {
			int id = n.getInt(idKey);
			rows.add(new JSONObject().put(idKey, id).put(nameKey, n.getString(nameKey))
					.put("hasChild", children(tree, id).isEmpty() ? 0 : 1));
		}
		return rows;
	}

	/** True when region id is ancestor or the same as region id. */
	private boolean within(int id, int ancestor) {
		for (JSONObject r = regions.get(id); r != null; r = regions.get(r.optInt("parentID")))
			if (r.optInt("regionID") == ancestor) return true;
		return false;
	}

	private List<JSONObject> flagged(String flag) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) if (g.optInt(flag) == 1) list.add(g);
		return list;
	}

	/** Quantity of goods g in orders that were not cancelled. */
	private int sold(JSONObject g) {
		int n = 0;
		for (Order o : orders) {
			Integer q = o.qty.get(g.optInt("goodsExtID"));
			if (o.status != CANCELLED && q != null) n += q;
		}
		return n;
	}

	/** orderBy: 2 by price, 4 best sellers first, 5 newest (highest id) first, else by id. */
	private List<JSONObject> sorted(List<JSONObject> list, final int orderBy) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				switch (orderBy) {
				case 2: return Double.compare(a.optDouble("salePrice"), b.optDouble("salePrice"));
				case 4: return sold(b) - sold(a);
				case 5: return b.optInt("goodsExtID") - a.optInt("goodsExtID");
				default: return a.optInt("goodsExtID") - b.optInt("goodsExtID");
				}
			}
		});
		return list;
	}

	/** Goods of classID; with subClassIncluded other than 1, goods of all its sub-classes too. */
	private JSONObject classGoods(JSONObject q) throws JSONException {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(q.optInt("classID"));
		for (int i = 0; i < ids.size() && q.optInt("subClassIncluded") != 1; i++)
			for (JSONObject c : children(classes, ids.get(i))) ids.add(c.getInt("classID"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) if (ids.contains(g.getInt("classID"))) found.add(g);
		return list("goods", goodsRows(sorted(found, q.optInt("orderBy", 1))), q);
	}

	/** Goods with the barcode (when one is sent) whose name or spec holds every keyword. */
	private JSONObject search(JSONObject q) throws JSONException {
		String barcode = q.optString("barcode").trim();
		String[] words = q.optString("keywords").trim().split("\\s+");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) {
			boolean match = barcode.isEmpty() || barcode.equals(g.getString("barcode"));
			for (String w : words) match &= (g.getString("goodsName") + " " + g.getString("spec")).contains(w);
			if (match) found.add(g);
		}
		return list("goods", goodsRows(found), q);
	}

	private JSONObject barcodeBuy(JSONObject q) throws JSONException {
		for (JSONObject g : goods.values()) {
			if (!g.getString("barcode").equals(q.optString("barcode").trim())) continue;
			JSONArray m = g.getJSONArray("markets");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < m.length(); i++) rows.add(m.getJSONObject(i));
			return merge(list("marketInfo", rows, q), goodsJson(g)).put("goodsNo", g.getString("goodsNo"));
		}
		return msg(0, "没有符合条件的商品");
	}

	private JSONObject correctPrice(JSONObject q) throws JSONException {
		double price = q.optDouble("martPrice", -1);
		if (!(price >= 0)) return msg(0, "请输入正确的价格");
		for (JSONObject g : goods.values()) {
			JSONArray m = g.getJSONArray("markets");
			for (int i = 0; i < m.length(); i++) {
				if (m.getJSONObject(i).getInt("marketID") != q.optInt("marketID")) continue;
				m.getJSONObject(i).put("martPrice", round2(price));
				return ok("提交成功，谢谢您的纠正。");
			}
		}
		return msg(0, "没有这家商店的价格");
	}

	/** Storage is kept per city: a lower region uses its city's, a higher one the best of its cities. */
	private int storageStatus(JSONObject g, int regionID) throws JSONException {
		JSONObject s = g.getJSONObject("storage");
		for (JSONObject r = regions.get(regionID); r != null; r = regions.get(r.getInt("parentID")))
			if (s.has(String.valueOf(r.getInt("regionID")))) return s.getInt(String.valueOf(r.getInt("regionID")));
		int best = 9;
		for (JSONObject c : children(regions, regionID)) best = Math.min(best, storageStatus(g, c.getInt("regionID")));
		return best;
	}

	private JSONObject storage(JSONObject q) throws JSONException {
		JSONObject g = goods.get(q.optInt("goodsExtID"));
		if (g == null) return msg(0, "商品不存在");
		if (!regions.containsKey(q.optInt("regionID"))) return msg(0, "地区不存在");
		return ok("OK").put("storageStatus", storageStatus(g, q.optInt("regionID")));
	}

	private JSONObject images(JSONObject q) throws JSONException {
		JSONObject g = goods.get(q.optInt("goodsExtID"));
		if (g == null) return msg(0, "商品不存在");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = g.getJSONArray("images");
		for (int i = 0; i < a.length(); i++) rows.add(new JSONObject().put("imageUrl", base + "/img/" + a.getString(i) + ".png"));
		return list("imageList", rows, q);
	}

	/** Sites whose region contains the asked region or lies inside it. */
	private JSONObject takeSites(JSONObject q) throws JSONException {
		int regionID = q.optInt("regionID");
		JSONArray a = data.getJSONArray("sites");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			int site = a.getJSONObject(i).getInt("regionID");
			if (within(regionID, site) || within(site, regionID)) rows.add(a.getJSONObject(i));
		}
		return list("takeSite", rows, q);
	}

	private JSONObject site(int siteID) throws JSONException {
		JSONArray a = data.getJSONArray("sites");
		for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("siteID") == siteID) return a.getJSONObject(i);
		return null;
	}

	/** The record of a trace code as JSON text, or "" for an unknown code. */
	synchronized String trace(String code) throws JSONException {
		JSONArray a = data.getJSONArray("traces");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("TraceCode").equals(code.trim())) return a.getJSONObject(i).toString();
		return "";
	}

	/** A content page as HTML, or null. */
	synchronized String page(String name) throws JSONException {
		String body = data.getJSONObject("pages").optString(name, null);
		if (body == null) return null;
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\"></head><body>" + body
				+ "</body></html>";
	}

	/** An image's colour as 0xRRGGBB, or -1 for an unknown image. */
	synchronized int colour(String name) throws JSONException {
		String c = data.getJSONObject("imageColors").optString(name);
		return c.isEmpty() ? -1 : Integer.parseInt(c.substring(1), 16);
	}

	// ---- appraisals and asks ----

	private static int result(int grade) {
		return grade >= 4 ? 2 : grade == 3 ? 3 : 4;
	}

	/** appraiseResult (or appraiseMsgCode): 0 all, 2 good, 3 middle, 4 bad. */
	private JSONObject appraiseList(JSONObject q) throws JSONException {
		int goodsID = q.optInt("goodsExtID");
		int want = q.has("appraiseResult") ? q.optInt("appraiseResult") : q.optInt("appraiseMsgCode");
		int[] count = new int[5];
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : appraisals) {
			if (a.getInt("goodsExtID") != goodsID) continue;
			int res = result(a.getInt("grade"));
			count[res]++;
			if (want == 0 || want == res) rows.add(a);
		}
		return list("appraiseList", rows, q).put("goodCount", count[2]).put("middleCount", count[3]).put("badCount", count[4]);
	}

	/** The order through which u bought goodsID and may still appraise it, or 0. */
	private int appraisable(User u, int goodsID) {
		if (u.appraised.contains(goodsID)) return 0;
		for (Order o : orders) if (o.uid == u.uid && o.status != CANCELLED && o.qty.containsKey(goodsID)) return o.id;
		return 0;
	}

	private JSONObject canAppraise(User u, JSONObject q) throws JSONException {
		int goodsID = q.optInt("goodsExtID");
		int id = appraisable(u, goodsID);
		if (id != 0) return msg(0, "可以评价").put("ID", id);
		return msg(1, u.appraised.contains(goodsID) ? "您已评价过该商品" : "购买过该商品后才能评价");
	}

	private JSONObject appraise(User u, JSONObject q) throws JSONException {
		int goodsID = q.optInt("goodsExtID"), grade = q.optInt("grade");
		int id = appraisable(u, goodsID);
		if (id == 0 || id != q.optInt("ID")) return msg(0, "没有可评价的购买记录");
		if (grade < 1 || grade > 5) return msg(0, "请选择评分");
		appraisals.add(0, new JSONObject().put("goodsExtID", goodsID).put("userName", u.name).put("grade", grade)
				.put("content", q.optString("content")).put("meritContent", q.optString("meritContent"))
				.put("defectContent", q.optString("defectContent")).put("expeContent", q.optString("expeContent"))
				.put("appraiseTime", now("yyyy-MM-dd HH:mm:ss")));
		u.appraised.add(goodsID);
		return ok("评价成功");
	}

	/** askType 0 = all types; keywords, when sent, must occur in the question. */
	private JSONObject askList(JSONObject q) throws JSONException {
		int goodsID = q.optInt("goodsExtID"), type = q.optInt("askType");
		String words = q.optString("keywords").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : asks)
			if (a.getInt("goodsExtID") == goodsID && (type == 0 || a.getInt("askType") == type) && a.getString("ask").contains(words))
				rows.add(a);
		return list("askList", rows, q);
	}

	private JSONObject ask(User u, JSONObject q) throws JSONException {
		int type = q.optInt("askType");
		String text = q.optString("ask").trim();
		if (!goods.containsKey(q.optInt("goodsExtID"))) return msg(0, "商品不存在");
		if (type < 1 || type > 5) return msg(0, "请选择咨询类型");
		if (text.isEmpty()) return msg(0, "请填写咨询内容");
		asks.add(0, new JSONObject().put("goodsExtID", q.optInt("goodsExtID")).put("userName", u.name).put("askType", type)
				.put("ask", text).put("answer", "").put("askTime", now("yyyy-MM-dd HH:mm:ss")));
		return ok("提交成功");
	}

	private JSONObject suggestion(JSONObject q) {
		if (q.optString("suggestion").trim().isEmpty()) return msg(0, "请填写意见内容");
		suggestions.add(q);
		return ok("提交成功。");
	}

	// ---- users ----

	private User byName(String name) {
		for (User u : users.values()) if (u.name.equals(name)) return u;
		return null;
	}

	private JSONObject register(JSONObject q) throws JSONException {
		String name = q.optString("userName").trim();
		if (name.isEmpty() || q.optString("pwd").isEmpty()) return msg(0, "用户名和密码不能为空");
		if (byName(name) != null) return msg(0, "用户名“" + name + "”已被注册");
		User u = new User();
		u.uid = nextId++;
		u.favoriteID = nextId++;
		u.name = name;
		u.pwd = q.optString("pwd");
		u.phoneNo = q.optString("phoneNo");
		u.online = true;
		users.put(u.uid, u);
		return ok("注册成功").put("uid", u.uid);
	}

	private JSONObject login(JSONObject q) throws JSONException {
		User u = byName(q.optString("userName").trim());
		if (u == null || !u.pwd.equals(q.optString("pwd"))) return msg(0, "用户名或密码错误");
		u.online = true;
		return ok("登录成功").put("uid", u.uid);
	}

	private JSONObject setPwd(User u, JSONObject q) {
		if (!u.pwd.equals(q.optString("oldPwd"))) return msg(0, "原密码错误");
		if (q.optString("newPwd").isEmpty()) return msg(0, "新密码不能为空");
		u.pwd = q.optString("newPwd");
		return ok("密码修改成功。");
	}

	/** Points are those of the user's orders that were not cancelled; nothing tops up the balance. */
	private JSONObject myInfo(User u) throws JSONException {
		int points = 0, count = 0;
		for (Order o : orders) {
			if (o.uid != u.uid) continue;
			count++;
			if (o.status != CANCELLED) points += o.points;
		}
		return ok("OK").put("customerName", u.name).put("totalPointsBalance", points).put("totalGCBalance", 0.0)
				.put("totalOrderCount", count);
	}

	// ---- favorites ----

	private JSONObject addFavorite(User u, JSONObject q) {
		int goodsID = q.optInt("goodsExtID");
		if (!goods.containsKey(goodsID)) return msg(0, "商品不存在");
		if (!u.favorites.add(goodsID)) return msg(0, "该商品已在收藏夹中");
		return ok("收藏成功");
	}

	private JSONObject favorites(User u, JSONObject q) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int id : u.favorites) list.add(goods.get(id));
		return list("goods", goodsRows(list), q).put("favoriteID", u.favoriteID);
	}

	private JSONObject removeFavorite(User u, JSONObject q) {
		if (q.optInt("favoriteID") != u.favoriteID) return msg(0, "收藏夹不存在");
		if (!u.favorites.remove(q.optInt("goodsExtID"))) return msg(0, "收藏夹中没有该商品");
		return ok("删除成功");
	}

	private JSONObject clearFavorites(User u, JSONObject q) {
		if (q.optInt("favoriteID") != u.favoriteID) return msg(0, "收藏夹不存在");
		u.favorites.clear();
		return ok("收藏夹已清空");
	}

	// ---- addresses ----

	/** Adds (a is new) or changes (a is the stored one) an address; phone is stored as sent in phoneNo. */
	private JSONObject saveAddress(User u, JSONObject a, JSONObject q) throws JSONException {
		if (a == null) return msg(0, "收货地址不存在");
		if (!regions.containsKey(q.optInt("regionID"))) return msg(0, "请选择地区");
		if (q.optString("consignee").trim().isEmpty() || q.optString("address").trim().isEmpty())
			return msg(0, "请填写收货人和详细地址");
		boolean added = !a.has("ID");
		if (added) a.put("ID", nextId++);
		a.put("regionID", q.optInt("regionID")).put("loopID", q.optInt("loopID")).put("address", q.optString("address"))
				.put("postCode", q.optString("postCode")).put("consignee", q.optString("consignee").trim())
				.put("phone", q.optString("phoneNo")).put("tel", q.optString("tel"));
		u.addresses.put(a.getInt("ID"), a);
		return ok(added ? "添加成功" : "修改成功");
	}

	// ---- carts ----

	private JSONObject buy(JSONObject q) throws JSONException {
		int goodsID = q.optInt("goodsExtID"), qty = q.optInt("buyQty"), id = q.optInt("shoppingCarID");
		if (!goods.containsKey(goodsID)) return msg(0, "商品不存在");
		if (qty < 1) return msg(0, "购买数量不正确");
		Map<Integer, Integer> cart = carts.get(id);
		if (id == 0) {
			id = nextId++;
			cart = new LinkedHashMap<Integer, Integer>();
			carts.put(id, cart);
		} else if (cart == null) {
			return msg(0, "购物车不存在");
		}
		Integer had = cart.get(goodsID);
		cart.put(goodsID, qty + (had == null ? 0 : had));
		return ok("OK").put("shoppingCarID", id);
	}

	/** Totals of cart lines; freight is free from 99 yuan, else 5 yuan plus 2 per started kg over the first. */
	private JSONObject totals(Map<Integer, Integer> lines) throws JSONException {
		double weight = 0, money = 0;
		int points = 0;
		for (Map.Entry<Integer, Integer> e : lines.entrySet()) {
			JSONObject g = goods.get(e.getKey());
			weight += g.getDouble("weight") * e.getValue();
			money += g.getDouble("salePrice") * e.getValue();
			points += g.getInt("points") * e.getValue();
		}
		double freight = lines.isEmpty() || money >= 99 ? 0 : 5 + 2 * Math.ceil(Math.max(0, weight - 1));
		return new JSONObject().put("totalWeight", round2(weight)).put("totalSaleMoney", round2(money))
				.put("totalFreightFree", freight).put("totalPoints", points);
	}

	/** Cart 0 or an unknown cart reads as an empty cart. */
	private JSONObject cart(JSONObject q) throws JSONException {
		Map<Integer, Integer> cart = carts.get(q.optInt("shoppingCarID"));
		if (cart == null) cart = new LinkedHashMap<Integer, Integer>();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<Integer, Integer> e : cart.entrySet()) rows.add(goodsJson(goods.get(e.getKey())).put("buyQty", e.getValue()));
		return merge(list("shoppingCar", rows, q), totals(cart));
	}

	private JSONObject clearCart(JSONObject q) {
		Map<Integer, Integer> cart = carts.get(q.optInt("shoppingCarID"));
		if (cart == null) return msg(0, "购物车不存在");
		cart.clear();
		return ok("购物车已清空");
	}

	/** Sets a line's quantity; 0 or less removes the line. */
	private JSONObject setCartGoods(JSONObject q) {
		Map<Integer, Integer> cart = carts.get(q.optInt("shoppingCarID"));
		int goodsID = q.optInt("goodsExtID"), qty = q.optInt("buyQty");
		if (cart == null) return msg(0, "购物车不存在");
		if (!goods.containsKey(goodsID)) return msg(0, "商品不存在");
		if (qty > 0) cart.put(goodsID, qty);
		else cart.remove(goodsID);
		return ok("修改成功");
	}

	// ---- orders ----

	/** payType 1 is pick-up at takeSiteID; any other payType delivers to addressID. */
	private JSONObject commitOrder(User u, JSONObject q) throws JSONException {
		Map<Integer, Integer> cart = carts.get(q.optInt("shoppingCarID"));
		if (cart == null || cart.isEmpty()) return msg(0, "购物车中没有商品");
		Order o = new Order();
		o.payType = q.optInt("payType");
		if (o.payType == 1) {
			JSONObject s = site(q.optInt("takeSiteID"));
			if (s == null) return msg(0, "请选择自提点");
			o.consignee = u.name;
			o.address = s.getString("address");
			o.phoneNo = u.phoneNo;
			o.tel = "";
		} else {
			JSONObject a = u.addresses.get(q.optInt("addressID"));
			if (a == null) return msg(0, "请选择收货地址");
			o.consignee = a.getString("consignee");
			o.address = a.getString("address");
			o.phoneNo = a.getString("phone");
			o.tel = a.getString("tel");
		}
		JSONObject t = totals(cart);
		o.id = nextId++;
		o.uid = u.uid;
		o.no = now("yyyyMMdd") + String.format("%06d", o.id);
		o.time = now("yyyy-MM-dd HH:mm:ss");
		o.freight = t.getDouble("totalFreightFree");
		o.payable = round2(t.getDouble("totalSaleMoney") + o.freight);
		o.points = t.getInt("totalPoints");
		o.qty = new LinkedHashMap<Integer, Integer>(cart);
		for (int id : cart.keySet()) o.price.put(id, goods.get(id).getDouble("salePrice"));
		cart.clear();
		orders.add(0, o);
		return ok("订单提交成功").put("orderID", o.id).put("orderNo", o.no).put("address", o.address);
	}

	/** The status filter rows: 1 订货, 5 支付, 10 在途, 15 收货, 20 完成, 99 取消. */
	private static boolean listed(int filter, int status) {
		switch (filter) {
		case 1: return status == NEW;
		case 5: return status == 10 || status == 15;
		case 10: return status >= 20 && status <= 40;
		case 15: return status == 45;
		case 20: return status == 90;
		case 99: return status == CANCELLED;
		default: return false;
		}
	}

	private JSONObject orderList(User u, JSONObject q) throws JSONException {
		String no = q.optString("orderNo").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Order o : orders)
			if (o.uid == u.uid && listed(q.optInt("status"), o.status) && (no.isEmpty() || no.equals(o.no)))
				rows.add(new JSONObject().put("orderID", o.id).put("orderNo", o.no).put("orderTime", o.time)
						.put("status", o.status).put("totalPavable", o.payable));
		return list("orderList", rows, q);
	}

	private Order order(User u, int id) {
		for (Order o : orders) if (o.uid == u.uid && o.id == id) return o;
		return null;
	}

	private JSONObject orderInfo(User u, JSONObject q) throws JSONException {
		Order o = order(u, q.optInt("orderID"));
		if (o == null) return msg(0, "订单不存在");
		JSONArray lines = new JSONArray();
		for (int id : o.qty.keySet())
			lines.put(goodsJson(goods.get(id)).put("buyQty", o.qty.get(id)).put("discPrice", o.price.get(id)));
		return ok("OK").put("orderID", o.id).put("orderNo", o.no).put("status", o.status).put("orderTime", o.time)
				.put("totalPavable", o.payable).put("totalFreightFee", o.freight).put("payType", o.payType)
				.put("consignee", o.consignee).put("address", o.address).put("phoneNo", o.phoneNo).put("tel", o.tel)
				.put("orderGoods", lines);
	}

	private JSONObject cancelOrder(User u, JSONObject q) {
		Order o = order(u, q.optInt("orderID"));
		if (o == null) return msg(0, "订单不存在");
		if (o.status != NEW) return msg(0, "只有新订单可以取消");
		o.status = CANCELLED;
		return ok("订单已取消");
	}

	/** Goods the user bought in orders that were not cancelled, whose name holds the keywords. */
	private JSONObject myGoods(User u, JSONObject q) throws JSONException {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (Order o : orders) if (o.uid == u.uid && o.status != CANCELLED) ids.addAll(o.qty.keySet());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int id : ids)
			if (goods.get(id).getString("goodsName").contains(q.optString("keywords").trim())) rows.add(goodsJson(goods.get(id)));
		return list("goooList", rows, q);
	}
}
