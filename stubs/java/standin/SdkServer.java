// Stand-in for the SDK's sign-in and billing server: accounts, codes and orders in memory. Each
// request must carry accesstoken, md5 of the app secret and the fields before it; else 403.
// Errors answer {"0": text}, as the SDK reads them. SMS and e-mail codes are printed, not sent.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SdkServer extends StandinServer {

	private final String secret;
	private final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final Random random = new Random();
	private int next = 10000;

	public SdkServer(String secret) {
		this.secret = secret;
	}

	/** Adds an account, as if it had registered. */
	public synchronized Map<String, String> addUser(String username, String password, int usertype) {
		Map<String, String> user = new HashMap<String, String>();
		user.put("uid", Integer.toString(next++));
		user.put("username", username);
		user.put("password", password);
		user.put("usertype", Integer.toString(usertype));
		user.put("usertoken", md5(username + random.nextLong()));
		users.put(user.get("uid"), user);
		return user;
	}

	private Map<String, String> byName(String username) {
		for (Map<String, String> user : users.values()) {
			if (user.get("username").equals(username)) {
				return user;
			}
		}
		return null;
	}

	private Map<String, String> byToken(Map<String, String> fields) {
		Map<String, String> user = users.get(fields.get("uid"));
		return user != null && user.get("usertoken").equals(fields.get("usertoken")) ? user : null;
	}

	private static String[] error(String text) {
		return reply(200, new JSONObject(Map.of("0", text)).toString());
	}

	private static String[] account(Map<String, String> user, String msg) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", "success").put("msg", msg).put("uid", user.get("uid"))
					.put("username", user.get("username")).put("usertoken", user.get("usertoken"))
					.put("usertype", Integer.parseInt(user.get("usertype")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return reply(200, obj.toString());
	}

	private String code(String to, String key) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key, code);
		System.out.println("SdkServer: code for " + to + ": " + code);
		return code;
	}

	private JSONObject order(Map<String, String> fields) throws Exception {
		JSONObject order = new JSONObject().put("indentNum", "GY" + (next++)).put("money", fields.get("money"))
				.put("uid", fields.get("uid")).put("status", 1)
				.put("transactionDate", Long.toString(System.currentTimeMillis()));
		orders.add(order);
		return order;
	}

	@Override
	protected synchronized String[] handle(String path, String raw, Map<String, String> fields) {
		if (!signed(raw, "accesstoken", secret, "")) {
			return reply(403, "bad accesstoken");
		}
		try {
			return answer(path, fields);
		} catch (Exception e) {
			return reply(500, e.toString());
		}
	}

	private String[] answer(String path, Map<String, String> fields) throws Exception {
		Map<String, String> user;
		switch (path) {
		case "start":
			return reply(200, new JSONObject().put("time", System.currentTimeMillis() / 1000).put("servicer", "800020144").toString());
		case "gettime":
			return reply(200, new JSONObject().put("time", System.currentTimeMillis() / 1000).toString());
		case "register":
			if (byName(fields.get("username")) != null) {
				return error("用户名已存在");
			}
			return account(addUser(fields.get("username"), fields.get("password"), 1), "注册成功");
		case "login":
			user = byName(fields.get("username"));
			if (user == null || !user.get("password").equals(fields.get("password"))) {
				return error("用户名或密码错误");
			}
			user.put("usertoken", md5(user.get("username") + random.nextLong()));
			return account(user, "登录成功");
		case "guest":
			user = addUser("guest" + next, Long.toHexString(random.nextLong()), 2);
			return account(user, "试玩帐号已生成");
		case "active":
			user = byToken(fields);
			if (user == null || !"2".equals(user.get("usertype"))) {
				return error("试玩帐号无效");
			} else if (byName(fields.get("username")) != null) {
				return error("用户名已存在");
			}
			user.put("username", fields.get("username"));
			user.put("password", fields.get("password"));
			user.put("usertype", "1");
			return account(user, "激活成功");
		case "autologin":
			user = byToken(fields);
			if (user == null) {
				return reply(200, new JSONObject().put("status", "fail").put("msg", "登录已过期，请重新登录").toString());
			}
			return account(user, "登录成功");
		case "changepass":
			user = byToken(fields);
			if (user == null) {
				return error("登录已失效，请重新登录");
			}
			user.put("password", fields.get("password"));
			user.put("usertoken", md5(user.get("username") + random.nextLong()));
			return account(user, "密码修改成功");
		case "smsregister":
			code(fields.get("mobile"), fields.get("mobile"));
			return reply(200, new JSONObject().put("status", "success").put("msg", "验证码已发送").toString());
		case "smsverify":
			if (!fields.get("vcode").equals(codes.remove(fields.get("mobile")))) {
				return error("验证码错误");
			}
			user = byName(fields.get("username"));
			if (user == null) {
				user = addUser(fields.get("username"), fields.get("password"), 1);
			}
			user.put("mobile", fields.get("mobile"));
			return account(user, "验证成功");
		case "bindstatus":
			user = byName(fields.get("username"));
			if (user == null) {
				return error("用户不存在");
			}
			return reply(200, new JSONObject().put("status", "success").put("mobile", user.getOrDefault("mobile", ""))
					.put("email", user.getOrDefault("email", "")).toString());
		case "foundmsg":
			user = byName(fields.get("username"));
			if (user == null || !user.containsKey("mobile")) {
				return error("该帐号未绑定手机");
			}
			code(user.get("mobile"), user.get("uid"));
			return account(user, "验证码已发送");
		case "email":
			user = byName(fields.get("username"));
			if (user == null) {
				return error("用户不存在");
			}
			user.put("email", fields.get("email"));
			code(fields.get("email"), user.get("uid"));
			return reply(200, new JSONObject().put("status", "success").put("msg", "邮件已发送").toString());
		case "verifymsg":
			user = byToken(fields);
			if (user == null || !fields.get("code").equals(codes.remove(user.get("uid")))) {
				return error("验证码错误");
			}
			return reply(200, new JSONObject().put("status", "success").put("msg", "验证成功").toString());
		case "alipay":
			JSONObject order = order(fields);
			return reply(200, new JSONObject(order.toString()).put("orderInfo", "out_trade_no=" + order.getString("indentNum")
					+ "&total_fee=" + fields.get("money") + "&subject=" + fields.get("productname")).toString());
		case "wxpay":
			String prepay = "wx" + order(fields).getString("indentNum");
			JSONObject req = new JSONObject().put("appid", "wx2144").put("partnerid", "2144").put("prepayid", prepay)
					.put("package", "Sign=WXPay").put("noncestr", Long.toHexString(random.nextLong()))
					.put("timestamp", Long.toString(System.currentTimeMillis() / 1000));
			return reply(200, req.put("sign", md5(req.toString() + secret)).toString());
		case "indent":
			JSONArray list = new JSONArray();
			for (JSONObject each : orders) {
				if (each.getString("uid").equals(fields.get("uid"))) {
					list.put(each);
				}
			}
			return reply(200, new JSONObject().put("data", list).toString());
		default:
			return reply(404, "no " + path);
		}
	}
}
