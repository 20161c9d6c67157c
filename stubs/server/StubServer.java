/*
 * Backend server stand-in for the app (com.victor.zhongchou): its own backend cannot be had here. A small HTTP server
 * (the JDK's com.sun.net.httpserver) answers every backend path the app calls with the envelope {code, desc, result}
 * (HTTP 200 always; code 1 ok, -2 login needed, anything else an error told in desc), serialising the app's own
 * model classes (com.misavan.*) with Jackson. It keeps users, SMS codes (printed on the console), tokens, points,
 * sign-ins, addresses, favourites, backings, feedback, messages, exchanges and PK fights in memory; it serves, pages
 * and searches the catalogue of stubs/server/data.json, the images of stubs/server/img, uploaded avatars and the web
 * pages the app opens. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort): the fixed 203.0.113.x
 * URLs arrive here with an absolute URI. Run: java server.StubServer [port] (or -Dstub.port=; -Dstub.data=FILE).
 * Placing an order (/finc/support/pay, /order/create.do) keeps it pending; it is booked when the payment service
 * (here the billing stand-in, com.alipay.sdk.app.PayTask) posts its notice of a paid order to /pay/notify.
 */
package server;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.misavan.appservice.model.account.*;
import com.misavan.appservice.model.application.ModelBootPage;
import com.misavan.appservice.model.custom.*;
import com.misavan.appservice.model.customer.*;
import com.misavan.appservice.model.game.*;
import com.misavan.appservice.model.home.*;
import com.misavan.appservice.model.mall.*;
import com.misavan.appservice.model.product.*;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.*;
import com.misavan.webcommon.model.image.ModelHeadIcon;
import com.misavan.webcommon.model.session.AccountSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.victor.zhongchou.entity.FoundationIndexBean;
import com.victor.zhongchou.entity.ModelCustomPinpai;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	static final String HOST = "http://203.0.113.10:8080", LOGIN = "登录已失效，请重新登录";
	static final long DAY = 86400000L;
	static final List<String> GESTURES = List.of("stone", "scissor", "cloth"), GRADES = List.of("one", "two", "three", "four", "five");
	static final String[] GESTURE_NAMES = {"石头", "剪刀", "布"};
	static final String[] SOURCES = {"", "众筹支持", "注册奖励", "完善资料", "PK", "每日签到", "积分兑换", "分享应用", "分享众筹", "PK放牛",
			"调查报告", "PK退还", "", "", "持有基金"};
	static final ObjectMapper JSON = JsonMapper.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS)
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).build();

	interface Api {
		Object run(Req q) throws Exception;
	}

	record Env(int code, String desc, Object result) {
	}

	record Proj(ModelFinancing f, ModelCustomDomainMin cat, boolean rec) {
	}

	record Rep(ModelAssessmentReport r, JsonNode brand) {
	}

	static class Fail extends RuntimeException {
		final int code;
		final Object result;

		Fail(int code, String desc, Object result) {
			super(desc);
			this.code = code;
			this.result = result;
		}
	}

	/** Request parameters (query string and form), plus the raw body of a multipart upload. */
	static class Req extends HashMap<String, String> {
		byte[] body;
		String type;

		String s(String k) {
			return getOrDefault(k, "");
		}

		long l(String k) {
			try {
				return Long.parseLong(s(k).trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	static class User {
		long id;
		String mobile, pwd, openid, nickname, gender = "male", birthday = "", head = img("head"), signDay;
		int integral, experience, fund;
		Date created = new Date(), login = new Date();
		final List<ModelIntegralRecord> records = new ArrayList<>();
		final List<ModelMessageSimple> msgs = new ArrayList<>();
		final List<ModelCustomerAddressSimple> addrs = new ArrayList<>();
		final List<ModelGoodsExchange> exchanges = new ArrayList<>();
		final List<ModelAuthFeedback> fbs = new ArrayList<>();
		final Map<Long, ModelAuthFeedbackDetail> fbDetails = new HashMap<>();
		final Set<Long> favs = new LinkedHashSet<>();
		final List<Long> supports = new ArrayList<>();
		final Set<String> surveys = new HashSet<>();
	}

	/** A PK fight: the sender's gesture and stake; an acceptor on an open fight holds it (for ten minutes) until he plays. */
	static class Fight {
		long id, held;
		User s, a;
		String st, at, en;
		int v;
		Date t = new Date();
		boolean done;
	}

	private final Map<String, Api> api = new HashMap<>();
	private final Path dir;
	private final JsonNode d;
	private final Random rnd = new Random();
	private HttpServer http;
	private long seq = 1000;
	private final List<User> users = new ArrayList<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	/** 待支付订单: out_trade_no -> 付款后记账 */
	private final Map<String, Runnable> orders = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<Long, Fight> fights = new LinkedHashMap<>();
	private final List<String> feed = new ArrayList<>();
	private final List<ModelCustomDomainMin> fincCats = new ArrayList<>(), fixedCats = new ArrayList<>(), reportCats = new ArrayList<>();
	private final List<Proj> projects = new ArrayList<>();
	private final List<Rep> reports = new ArrayList<>();
	private final List<ModelCompanyNews> news = new ArrayList<>();
	private final List<ModelGoods> goods = new ArrayList<>();
	private final List<ModelCustomBannerSetting> banners = new ArrayList<>();
	private final Map<Integer, List<ModelArea>> areas = new HashMap<>();
	private final Map<Integer, ModelArea> areaById = new HashMap<>();

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(Path.of(System.getProperty("stub.data", "stubs/server/data.json")));
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	/** The SMS code last printed for this phone and purpose (what a person reads on the console). */
	public String smsCode(String phone, String pendingTypeCode) {
		return codes.get(phone + "|" + pendingTypeCode);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080")));
		System.out.println("StubServer listening on port " + s.getPort());
	}

	// ---------------------------------------------------------------- catalogue and seeded users from the data file

	StubServer(Path file) throws IOException {
		dir = file.toAbsolutePath().getParent();
		d = JSON.readTree(file.toFile());
		long now = System.currentTimeMillis();
		for (JsonNode n : d.get("fincCategories")) {
			fincCats.add(dom(n.get(0).asLong(), n.get(1).asText()));
			if (n.get(2).asInt() == 1) fixedCats.add(fincCats.get(fincCats.size() - 1));
		}
		for (JsonNode n : d.get("reportCategories")) reportCats.add(dom(n.get(0).asLong(), n.get(1).asText()));
		int i = 0;
		for (JsonNode n : d.get("reports")) {
			ModelAssessmentReport r = new ModelAssessmentReport();
			String a = n.get("a").asText(), g = n.get("grade").asText();
			r.setReportId(++i);
			r.setType(type(1, "assessment.report", "测评报告"));
			r.setCustomDomain(find(reportCats, n.get("cat").asLong()));
			ModelGrade grade = new ModelGrade();
			grade.setCode(g);
			r.setGrade(grade);
			r.setImageIcons(List.of(icon(img("p" + ((i + 2) % 6 + 1)))));
			r.setSubject(n.get("t").asText());
			r.setFincAbstract(a);
			r.setAssessmentTime(new Date(now - i * 3 * DAY));
			// a report without an abstract has no body yet
			r.setSimpleDesc(a.isEmpty() ? "" : "<p>" + a + "</p><p><img src=\"" + r.getImageIcons().get(0).getIcon() + "\"/></p><p>综合评级："
					+ (GRADES.indexOf(g) + 1) + "星</p>");
			r.setDetailDesc(a.isEmpty() ? "" : r.getSimpleDesc() + "<p>检测项目：营养成分、安全指标、使用体验、性价比。</p><p>检测机构：第三方认证实验室。</p>");
			r.setFreeReading(n.get("free").asInt() == 1);
			reports.add(new Rep(r, d.get("brands").get(n.get("brand").asInt() - 1)));
		}
		i = 0;
		for (JsonNode n : d.get("projects")) {
			ModelFinancing f = new ModelFinancing();
			int days = n.get("days").asInt(), plan = n.get("plan").asInt(), cur = n.get("cur").asInt(), sup = cur / 200;
			f.setFincId(++i);
			f.setSubject(n.get("t").asText());
			f.setImageIcons(List.of(icon(img("p" + ((i - 1) % 6 + 1))), icon(img("p" + (i % 6 + 1)))));
			f.setPrompt("众筹有风险，支持需谨慎");
			f.setFincAbstract(n.get("a").asText());
			f.setFincDesc("<p>" + f.getFincAbstract() + "</p>");
			f.setFincUrl(HOST + "/front/finc/page/detail?fincid=" + i);
			f.setEndTime(new Date(now + days * DAY));
			f.setStartTime(new Date(now + (days - 30 - i % 3 * 10) * DAY));
			f.setEndDays(Math.max(0, days));
			f.setPlanFund("" + plan);
			fund(f, cur);
			if (n.get("rep").asInt() > 0) {
				ModelAssessmentReport r = reports.get(n.get("rep").asInt() - 1).r();
				ModelAssessmentReportMin m = new ModelAssessmentReportMin();
				m.setFreeReading(r.isFreeReading());
				m.setSimpleDesc(r.getSimpleDesc());
				m.setDetailDesc(r.getDetailDesc());
				f.setAssessmentReport(m);
			}
			LinkedList<ModelRewardRatio> tiers = new LinkedList<>();
			for (JsonNode t : d.get("tiers")) {
				ModelRewardRatio r = new ModelRewardRatio();
				r.setRatioId(i * 10 + tiers.size() + 1);
				r.setStartValue(t.get(0).asInt());
				r.setEndValue(t.get(1).asInt());
				r.setReturnIntegral(t.get(2).asInt());
				r.setReturnExperience(t.get(3).asInt());
				r.setSupportUserNum(tiers.isEmpty() ? sup - 2 * (sup / 3) : sup / 3);
				tiers.add(r);
			}
			f.setRewardRatios(tiers);
			f.setSupportNum(sup);
			f.setFavoritesNum(sup / 2);
			projects.add(new Proj(f, find(fincCats, n.get("cat").asLong()), n.get("rec").asInt() == 1));
		}
		i = 0;
		for (JsonNode n : d.get("news")) {
			ModelCompanyNews m = new ModelCompanyNews();
			m.setDomainId(++i);
			m.setSubject(n.get("t").asText());
			m.setIcon(icon(img("p" + ((i + 3) % 6 + 1))));
			m.setDomainAbstract(n.get("a").asText());
			m.setDomainDesc("<p>" + m.getDomainAbstract() + "。</p><p>更多详情请关注众测平台公告。</p>");
			m.setReleaseDate(new Date(now - i * 2 * DAY));
			news.add(m);
		}
		i = 0;
		for (JsonNode n : d.get("goods")) {
			ModelGoods g = new ModelGoods();
			g.setGoodsId(++i);
			g.setImageIco(icon(img("p" + ((i + 1) % 6 + 1))));
			g.setName(n.get("t").asText());
			g.setPrice(n.get("price").asText());
			g.setEqualIntegral(n.get("pts").asInt());
			g.setGoodsDesc("<p>" + g.getName() + "</p><p>市场价：￥" + g.getPrice() + "</p><p>兑换所需积分：" + g.getEqualIntegral()
					+ "</p><p>兑换后7个工作日内发货，包邮。</p>");
			goods.add(g);
		}
		int p = 0;
		for (Map.Entry<String, JsonNode> pe : d.get("areas").properties()) {
			int pid = ++p * 10000, c = 0;
			area(0, pid, pe.getKey());
			for (Map.Entry<String, JsonNode> ce : pe.getValue().properties()) {
				int cid = pid + ++c * 100, k = 0;
				area(pid, cid, ce.getKey());
				for (JsonNode co : ce.getValue()) area(cid, cid + ++k, co.asText());
			}
		}
		for (JsonNode n : d.get("banners")) {
			ModelCustomBannerSetting b = new ModelCustomBannerSetting();
			b.setBannerId(banners.size() + 1);
			b.setBannerSettingType(type(banners.size() + 1, n.get("type").asText(), n.get("t").asText()));
			b.setTitle(n.get("t").asText());
			b.setHeadIcon(icon(img(n.get("img").asText())));
			b.setBannerUrl(HOST + "/front/news/detail?id=" + n.get("rel").asLong());
			b.setRelatedNo(n.get("rel").asLong());
			banners.add(b);
		}
		for (JsonNode n : d.get("dynamics")) feed.add(n.asText());
		for (JsonNode n : d.get("users")) {
			User u = newUser(n.get("nickname").asText());
			u.mobile = n.get("mobile").asText();
			u.pwd = n.get("pwd").asText();
			u.integral = n.get("integral").asInt();
			u.experience = n.get("experience").asInt();
		}
		for (User u : users) for (JsonNode f : d.get("users").get((int) u.id - 1).get("fights")) {
			Fight x = fight(u, f.get(0).asText(), f.get(1).asInt(), f.get(2).asText());
			if (f.size() > 3) {
				x.a = users.get(f.get(3).asInt());
				x.at = f.get(4).asText();
				x.done = true;
			}
		}
		routes();
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			Req q = new Req();
			form(q, ex.getRequestURI().getRawQuery());
			if (ct != null && ct.startsWith("multipart/")) {
				q.body = body;
				q.type = ct;
			} else form(q, new String(body, UTF_8));
			if (path.startsWith("/img/") || path.startsWith("/resources/") || path.startsWith("/file/image/")) {
				Path f = dir.resolve("img").resolve(path.startsWith("/img/") ? Path.of(path).getFileName().toString() : "logo.png");
				byte[] b = path.startsWith("/file/image/") ? files.get(path) : Files.exists(f) ? Files.readAllBytes(f) : null;
				if (b == null) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
			} else if (path.startsWith("/front/")) {
				send(ex, 200, "text/html; charset=UTF-8", front(path, q).getBytes(UTF_8));
			} else send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(call(path, q)));
		}
	}

	private Env call(String path, Req q) {
		Api a = api.get(path);
		if (a == null) return new Env(0, "接口不存在：" + path, null);
		try {
			Object r = a.run(q);
			return r instanceof Env e ? e : new Env(1, "操作成功", r);
		} catch (Fail f) {
			return new Env(f.code, f.getMessage(), f.result);
		} catch (Exception e) {
			e.printStackTrace();
			return new Env(0, "服务器繁忙，请稍后再试", null);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	private static void form(Req q, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	/** The web pages the app opens: project and news details, company and rule pages, the share page. */
	private String front(String path, Req q) {
		String title, body;
		if (path.equals("/front/finc/page/detail") && q.l("fincid") > 0 && q.l("fincid") <= projects.size()) {
			ModelFinancing f = projects.get((int) q.l("fincid") - 1).f();
			title = f.getSubject();
			body = f.getFincDesc() + "<p>目标金额：" + f.getPlanFund() + "元，已筹：" + f.getCurrentFund() + "元，支持人数：" + f.getSupportNum() + "</p>";
		} else if (path.equals("/front/news/detail") && q.l("id") > 0 && q.l("id") <= news.size()) {
			title = news.get((int) q.l("id") - 1).getSubject();
			body = news.get((int) q.l("id") - 1).getDomainDesc();
		} else {
			JsonNode pg = d.get("pages").get(path.equals("/front/app/share") ? "share" : path.substring(path.lastIndexOf('/') + 1));
			title = pg == null ? "页面不存在" : pg.get(0).asText();
			body = pg == null ? "" : "<p>" + pg.get(1).asText() + "</p>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}

	// ---------------------------------------------------------------- helpers

	private void on(String path, Api a) {
		api.put(path, a);
	}

	static Fail fail(String desc) {
		return new Fail(0, desc, null);
	}

	static String img(String name) {
		return HOST + "/img/" + name + ".png";
	}

	static String page(String name) {
		return HOST + "/front/page/" + name;
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static <T> T conv(Object o, Class<T> c) {
		return JSON.convertValue(o, c);
	}

	static boolean has(String v, String... texts) {
		for (String t : texts) if (t != null && t.toLowerCase().contains(v.trim().toLowerCase())) return true;
		return false;
	}

	static <T> T at(List<T> l, long id, String what) {
		if (id < 1 || id > l.size()) throw fail(what + "不存在");
		return l.get((int) id - 1);
	}

	static ModelHeadIcon icon(String url) {
		ModelHeadIcon h = new ModelHeadIcon();
		h.setId(url);
		h.setIcon(url);
		h.setThumb(url);
		return h;
	}

	static ModelType type(int id, String code, String name) {
		ModelType t = new ModelType();
		t.setId(id);
		t.setCode(code);
		t.setName(name);
		return t;
	}

	static ModelCustomDomainMin dom(long id, String name) {
		ModelCustomDomainMin m = new ModelCustomDomainMin();
		m.setDomainId(id);
		m.setName(name);
		return m;
	}

	static ModelCustomDomainMin find(List<ModelCustomDomainMin> l, long id) {
		return l.stream().filter(m -> m.getDomainId() == id).findFirst().orElseThrow();
	}

	private void area(int parent, int id, String name) {
		ModelArea a = new ModelArea();
		a.setId(id);
		a.setName(name);
		areas.computeIfAbsent(parent, k -> new ArrayList<>()).add(a);
		areaById.put(id, a);
	}

	private int num(String key) {
		return d.get(key).asInt();
	}

	static void fund(ModelFinancing f, int cur) {
		f.setCurrentFund("" + cur);
		f.setProgressRate(Math.round(cur * 1000f / Integer.parseInt(f.getPlanFund())) / 10f);
	}

	/** One page of a list: pageSize and curPage (1-based; 0 is read as 1). */
	static <T> PageRows<T> page(List<T> all, Req q) {
		int size = q.l("pageSize") > 0 ? (int) q.l("pageSize") : 10, cur = (int) Math.max(1, q.l("curPage"));
		int max = Math.max(1, (all.size() + size - 1) / size), from = Math.min(all.size(), (cur - 1) * size);
		Pagination pg = new Pagination();
		pg.setCurPage(cur);
		pg.setMaxPage(max);
		pg.setLastPage(cur >= max);
		PageRows<T> r = new PageRows<>();
		r.setPage(pg);
		r.setRows(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
		return r;
	}

	private ModelFinancingSimple simple(Proj p) {
		ModelFinancingSimple s = conv(p.f(), ModelFinancingSimple.class);
		s.setClassify(p.cat());
		s.setBannerImageIcon(p.f().getImageIcons().get(0));
		return s;
	}

	private List<ModelFinancingSimple> projs(Predicate<Proj> p, Comparator<Proj> c) {
		Stream<Proj> s = projects.stream().filter(p);
		return (c == null ? s : s.sorted(c)).map(this::simple).toList();
	}

	private List<ModelAssessmentReportSimple> reps(Predicate<Rep> p) {
		return reports.stream().filter(p).map(r -> {
			ModelAssessmentReportSimple s = conv(r.r(), ModelAssessmentReportSimple.class);
			s.setImageIcon(r.r().getImageIcons().get(0));
			return s;
		}).toList();
	}

	private List<ModelCompanyNewsSimple> newsList(String v) {
		return news.stream().filter(n -> has(v, n.getSubject(), n.getDomainAbstract())).map(n -> {
			ModelCompanyNewsSimple s = conv(n, ModelCompanyNewsSimple.class);
			s.setCompanyNewsUrl(HOST + "/front/news/detail?id=" + n.getDomainId());
			return s;
		}).toList();
	}

	// ---------------------------------------------------------------- users, points, messages

	private User newUser(String nickname) {
		User u = new User();
		u.id = users.size() + 1;
		u.nickname = nickname;
		users.add(u);
		return u;
	}

	private User user(Req q) {
		return tokens.get(q.s("token"));
	}

	private User me(Req q) {
		User u = user(q);
		if (u == null) throw new Fail(-2, LOGIN, null);
		return u;
	}

	private User byMobile(String mobile) {
		return users.stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
	}

	private void welcome(User u) {
		award(u, 2, null, num("signupIntegral"), 0);
		msg(u, "欢迎加入众测平台", "注册成功，送您" + num("signupIntegral") + "积分，快去签到、PK赢取更多积分吧！");
		feed.add(0, u.nickname + " 加入了众测平台");
	}

	private AccountSession session(User u) {
		ModelAuthToken t = new ModelAuthToken();
		t.setToken(UUID.randomUUID().toString().replace("-", ""));
		tokens.put(t.getToken(), u);
		u.login = new Date();
		AccountSession s = new AccountSession();
		s.setToken(t);
		s.setUserId(u.id);
		s.setIntegral(u.integral);
		s.setExperience(u.experience);
		s.setNickname(u.nickname);
		s.setGender(gender(u));
		s.setHeadIcon(icon(u.head));
		return s;
	}

	static ModelGender gender(User u) {
		ModelGender g = new ModelGender();
		g.setCode(u.gender);
		g.setName(u.gender.equals("female") ? "女" : "男");
		return g;
	}

	static ModelProfileMin pmin(User u) {
		ModelProfileMin p = new ModelProfileMin();
		p.setUserId(u.id);
		p.setNickname(u.nickname);
		p.setHeadIcon(icon(u.head));
		return p;
	}

	static ModelStatsMin stats(User u) {
		ModelStatsMin s = new ModelStatsMin();
		s.setIntegral(u.integral);
		s.setExperience(u.experience);
		return s;
	}

	/** Gives (or takes) points and experience; points moved are written to the user's point records. */
	private void award(User u, int src, String subject, int pts, int exp) {
		u.integral += pts;
		u.experience += exp;
		if (pts == 0) return;
		ModelIntegralRecord r = new ModelIntegralRecord();
		r.setRewardRecordId(++seq);
		r.setSourceType(type(src, null, SOURCES[src]));
		r.setSubject(subject == null ? SOURCES[src] : subject);
		r.setRewardValue(pts);
		r.setCreateDate(new Date());
		u.records.add(0, r);
	}

	static void msg(User u, String subject, String content) {
		ModelMessageSimple m = new ModelMessageSimple();
		m.setSubject(subject);
		m.setContent(content);
		m.setSendTime(new Date());
		u.msgs.add(0, m);
	}

	private boolean code(Req q) {
		String k = q.s("authValue") + "|" + q.s("pendingTypeCode");
		boolean ok = q.s("verificationCode").equals(codes.get(k));
		if (ok) codes.remove(k);
		return ok;
	}

	private ModelProfile profile(User u) {
		ModelProfile p = new ModelProfile();
		ModelBirthday b = new ModelBirthday();
		b.setDate(u.birthday);
		p.setUserId(u.id);
		p.setLoginName(u.mobile != null ? u.mobile : u.nickname);
		p.setNickname(u.nickname);
		p.setGender(gender(u));
		p.setBirthday(b);
		p.setHeadIcon(icon(u.head));
		p.setIntegral(u.integral);
		p.setExperience(u.experience);
		p.setSign(today().equals(u.signDay));
		p.setSignIntegral(num("signIntegral"));
		p.setAboutUsUrL(page("about"));
		p.setGradeIntroductionUrl(page("grade"));
		p.setPkRuleUrl(page("pk"));
		p.setFincRuleUrl(page("finc"));
		p.setCreateDate(u.created);
		p.setLastLoginDate(u.login);
		p.setSystemNum(u.msgs.size());
		return p;
	}

	private ModelCustomerAddressSimple addr(User u, long id) {
		return u.addrs.stream().filter(a -> a.getAddressId() == id).findFirst().orElseThrow(() -> fail("收货地址不存在"));
	}

	private void fill(User u, ModelCustomerAddressSimple a, Req q) {
		boolean def = q.s("defaulted").equals("true") || u.addrs.size() == 1;
		a.setRealName(q.s("realName"));
		a.setMobilePhone(q.s("mobilePhone"));
		a.setProvince(areaById.get((int) q.l("province")));
		a.setCity(areaById.get((int) q.l("city")));
		a.setCounty(areaById.get((int) q.l("county")));
		a.setDetailedAddre(q.s("detailedAddre"));
		if (def) u.addrs.forEach(x -> x.setDefaultStatus(false));
		a.setDefaultStatus(def);
	}

	private String order(String kind, String subject, int money, Runnable book) {
		String no = kind + (++seq);
		orders.put(no, book);
		return "out_trade_no=" + no + "&subject=" + subject + "&total_fee=" + money + ".00"
				+ "&notify_url=http://203.0.113.10:8080/pay/notify";
	}

	private FoundationIndexBean fund(User u) {
		FoundationIndexBean b = new FoundationIndexBean();
		b.setTotalAmount(u.fund + ".00");
		b.setMoreAmount(String.format("%.2f", u.fund * 0.05));
		b.setExchangeRate(num("exchangeRate"));
		b.setPath(page("fund"));
		return b;
	}

	// ---------------------------------------------------------------- PK fights

	private Fight fight(User s, String gesture, int v, String enounce) {
		Fight f = new Fight();
		f.id = ++seq;
		f.s = s;
		f.st = gesture;
		f.v = v;
		f.en = enounce;
		fights.put(f.id, f);
		return f;
	}

	/** 1 when the sender won, -1 when the acceptor won, 0 for a tie. */
	static int winner(Fight f) {
		int s = GESTURES.indexOf(f.st), a = GESTURES.indexOf(f.at);
		return s == a ? 0 : (a - s + 3) % 3 == 1 ? 1 : -1;
	}

	static ModelType result(Fight f, boolean sender) {
		int w = sender ? winner(f) : -winner(f);
		return w > 0 ? type(1, "victory", "胜利") : w < 0 ? type(2, "failure", "失败") : type(3, "tie", "平局");
	}

	static ModelType gesture(String g) {
		return type(GESTURES.indexOf(g) + 1, g, GESTURE_NAMES[GESTURES.indexOf(g)]);
	}

	static ModelSendFight sendFight(Fight f) {
		ModelSendFight m = new ModelSendFight();
		m.setFightId(f.id);
		m.setProfile(pmin(f.s));
		m.setFightType(gesture(f.st));
		m.setPkValue(f.v);
		m.setEnounce(f.en);
		return m;
	}

	static ModelFightResult fightResult(Fight f) {
		ModelFightResult r = new ModelFightResult();
		r.setFightId(f.id);
		r.setSendProfile(pmin(f.s));
		r.setSendFightType(gesture(f.st));
		r.setAcceptProfile(pmin(f.a));
		r.setAcceptStats(stats(f.a));
		r.setAcceptFightType(gesture(f.at));
		r.setPkValue(f.v);
		r.setSendResultType(result(f, true));
		r.setAcceptResultType(result(f, false));
		return r;
	}

	private List<ModelSendFightSimple> fightRows(User u, boolean sent) {
		List<ModelSendFightSimple> l = new ArrayList<>();
		for (Fight f : fights.values()) {
			if (sent ? f.s != u : f.a != u || !f.done) continue;
			ModelSendFightSimple m = new ModelSendFightSimple();
			m.setFightId(f.id);
			m.setPkValue(f.v);
			m.setResultId(f.done ? Long.valueOf(f.id) : null);
			m.setResultType(f.done ? result(f, sent) : type(0, "wait", "等待应战"));
			m.setEnounce(f.en);
			m.setCreateDate(f.t);
			l.add(0, m);
		}
		return l;
	}

	private Fight openFight(User u, long id) {
		Fight f = fights.get(id);
		if (f == null || f.done || f.s == u || !free(f, u)) throw fail("这头牛已经被别人抓走了");
		return f;
	}

	static boolean free(Fight f, User u) {
		return f.a == null || f.a == u || System.currentTimeMillis() - f.held > 600000;
	}

	private ModelRankingList ranking(User me) {
		Map<User, Integer> wins = new HashMap<>();
		for (Fight f : fights.values()) if (f.done && winner(f) != 0) wins.merge(winner(f) > 0 ? f.s : f.a, 1, Integer::sum);
		List<User> byPts = users.stream().sorted(Comparator.comparingInt(u -> -u.integral)).toList();
		List<User> byWins = wins.keySet().stream().sorted(Comparator.comparingInt(u -> -wins.get(u))).toList();
		ModelRankingList r = new ModelRankingList();
		r.setAwardRankingLists(IntStream.range(0, Math.min(10, byPts.size())).mapToObj(i -> rank(ModelAwardRankingList.class, byPts.get(i), i + 1)).toList());
		r.setVictoryRankingLists(IntStream.range(0, Math.min(10, byWins.size())).mapToObj(i -> rank(ModelVictoryRankingList.class, byWins.get(i), i + 1)).toList());
		if (me != null) {
			r.setMyAwardRanking(rank(ModelAwardRankingList.class, me, byPts.indexOf(me) + 1));
			if (byWins.contains(me)) r.setMyVictoryRanking(rank(ModelVictoryRankingList.class, me, byWins.indexOf(me) + 1));
		}
		ModelRankingAward a = new ModelRankingAward();
		a.setLine1(d.get("rankingAward").get(0).asText());
		a.setLine2(d.get("rankingAward").get(1).asText());
		r.setRankingAward(a);
		r.setCreateDate(new Date());
		return r;
	}

	static <T> T rank(Class<T> c, User u, int n) {
		return conv(Map.of("profile", pmin(u), "ranking", n, "rankingStr", "第" + n + "名"), c);
	}

	// ---------------------------------------------------------------- the paths

	private void routes() {
		on("/verify/code/send", q -> {
			String phone = q.s("authValue");
			if (q.s("pendingTypeCode").startsWith("password") && byMobile(phone) == null) throw fail("该手机号尚未注册");
			String c = String.format("%06d", rnd.nextInt(1000000));
			codes.put(phone + "|" + q.s("pendingTypeCode"), c);
			System.out.println("SMS code for " + phone + ": " + c);
			return new Env(1, "验证码已发送", true);
		});
		on("/verify/code/check", q -> {
			boolean ok = code(q);
			if (ok) verified.add(q.s("authValue"));
			return new Env(1, ok ? "验证成功" : "验证码错误", ok);
		});
		on("/verify/authvalue/check", q -> {
			User u = byMobile(q.s("authValue"));
			if (u == null) throw fail("该手机号尚未注册");
			return u.pwd.equals(q.s("authPwd"));
		});
		on("/auth/signup", q -> {
			String phone = q.s("authValue");
			if (byMobile(phone) != null) throw fail("该手机号已注册，请直接登录");
			if (!verified.remove(phone)) throw fail("请先验证手机号");
			User u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
			u.mobile = phone;
			u.pwd = q.s("authPwd");
			welcome(u);
			return new Env(1, "注册成功", session(u));
		});
		on("/auth/signon", q -> {
			String v = q.s("authValue"), t = q.s("valueTypeCode");
			User u = t.equals("mobile") ? byMobile(v) : users.stream().filter(x -> (t + ":" + v).equals(x.openid)).findFirst().orElse(null);
			if (t.equals("mobile")) {
				if (u == null) throw fail("该手机号尚未注册");
				if (verified.remove(v)) u.pwd = q.s("authPwd");
				else if (!u.pwd.equals(q.s("authPwd"))) throw fail("设备验证失败，请用短信验证码登录");
			} else if (u == null) {
				u = newUser((t.equals("oauth.qq") ? "QQ用户" : "微信用户") + (users.size() + 1));
				u.openid = t + ":" + v;
				welcome(u);
			}
			return new Env(1, "登录成功", session(u));
		});
		on("/auth/signoff", q -> {
			tokens.remove(q.s("token"));
			return new Env(1, "已退出登录", true);
		});
		on("/user/password/recover", q -> {
			User u = byMobile(q.s("authValue"));
			if (u == null) throw fail("该手机号尚未注册");
			if (!code(q)) throw fail("验证码错误");
			u.pwd = q.s("newPassword");
			return new Env(1, "密码已重置", true);
		});
		on("/user/profile", q -> profile(me(q)));
		on("/user/profile/modify", q -> {
			User u = me(q);
			if (!q.s("nickname").isEmpty()) u.nickname = q.s("nickname");
			if (!q.s("genderCode").isEmpty()) u.gender = q.s("genderCode");
			if (!q.s("headIconFileId").isEmpty()) u.head = q.s("headIconFileId");
			u.birthday = q.s("birthday");
			return new Env(1, "修改成功", true);
		});
		on("/file/upload/image", q -> {
			String b = "--" + q.type.substring(q.type.indexOf("boundary=") + 9), s = new String(q.body, ISO_8859_1);
			int from = s.indexOf("\r\n\r\n") + 4, to = s.indexOf("\r\n" + b, from);
			String path = "/file/image/" + (++seq) + ".jpg";
			files.put(path, Arrays.copyOfRange(q.body, from, to));
			return new Env(1, "上传成功", Map.of("fileId", HOST + path, "imageUrl", HOST + path));
		});
		on("/user/sign/page", q -> {
			ModelSign s = new ModelSign();
			s.setSign(today().equals(me(q).signDay));
			s.setSignIntegral(num("signIntegral"));
			s.setGradeIntroductionUrl(page("grade"));
			return s;
		});
		on("/user/sign", q -> {
			User u = me(q);
			if (today().equals(u.signDay)) throw fail("今天已经签到过了，明天再来吧");
			u.signDay = today();
			award(u, 5, null, num("signIntegral"), num("signIntegral"));
			return new Env(1, "签到成功，积分+" + num("signIntegral"), num("signIntegral"));
		});
		on("/user/share/app", q -> {
			award(me(q), 7, null, num("shareIntegral"), num("shareIntegral"));
			return new Env(1, "分享成功，积分+" + num("shareIntegral"), num("shareIntegral"));
		});
		on("/user/share/finc", q -> {
			award(me(q), 8, null, num("shareIntegral"), num("shareIntegral"));
			return new Env(1, "分享成功，积分+" + num("shareIntegral"), num("shareIntegral"));
		});
		on("/user/integral/records", q -> page(me(q).records, q));
		on("/user/feedbacks", q -> page(me(q).fbs, q));
		on("/user/feedback/create", q -> {
			User u = me(q);
			ModelAuthFeedback f = new ModelAuthFeedback();
			f.setId(++seq);
			f.setContent(q.s("content"));
			f.setCreateDate(new Date());
			ModelAuthFeedbackReply r = new ModelAuthFeedbackReply();
			r.setContent(d.get("feedbackReply").asText());
			r.setCreateDate(new Date());
			ModelAuthFeedbackDetail dt = new ModelAuthFeedbackDetail();
			dt.setContent(f.getContent());
			dt.setCreateDate(f.getCreateDate());
			dt.setFeedbackReplies(new ArrayList<>(List.of(r)));
			u.fbs.add(0, f);
			u.fbDetails.put(f.getId(), dt);
			return new Env(1, "提交成功，感谢您的反馈", true);
		});
		on("/user/feedback/detail", q -> {
			ModelAuthFeedbackDetail dt = me(q).fbDetails.get(q.l("feedbackId"));
			if (dt == null) throw fail("反馈不存在");
			return dt;
		});
		on("/user/feedback/remove", q -> {
			User u = me(q);
			if (u.fbDetails.remove(q.l("feedbackId")) == null) throw fail("反馈不存在");
			u.fbs.removeIf(f -> f.getId() == q.l("feedbackId"));
			return new Env(1, "删除成功", true);
		});
		on("/user/messages", q -> page(me(q).msgs, q));
		on("/user/messages/clear", q -> {
			User u = user(q);
			if (u == null) return new Env(-2, LOGIN, false);
			u.msgs.clear();
			return new Env(1, "消息已清空", true);
		});
		on("/user/supports", q -> {
			boolean fin = q.s("finish").equals("true");
			return page(me(q).supports.stream().distinct().map(id -> projects.get((int) (long) id - 1))
					.filter(p -> p.f().getEndDays() <= 0 == fin).map(this::simple).toList(), q);
		});
		on("/user/favorites", q -> page(me(q).favs.stream().map(id -> simple(projects.get((int) (long) id - 1))).toList(), q));
		on("/user/exchanges", q -> page(me(q).exchanges, q));
		on("/user/send/fights", q -> page(fightRows(me(q), true), q));
		on("/user/accept/fights", q -> page(fightRows(me(q), false), q));
		on("/mall/goods", q -> page(goods.stream().map(g -> {
			ModelGoodsSimple s = conv(g, ModelGoodsSimple.class);
			s.setImageIcos(List.of(g.getImageIco()));
			return s;
		}).toList(), q));
		on("/mall/goods/detail", q -> at(goods, q.l("goodsId"), "商品"));
		on("/mall/customer/exchange/detail", q -> {
			User u = me(q);
			ModelExchangeDetail e = new ModelExchangeDetail();
			e.setGoods(conv(at(goods, q.l("goodsId"), "商品"), ModelGoodsMin.class));
			e.setCustomerAddress(u.addrs.stream().filter(ModelCustomerAddressSimple::isDefaultStatus).findFirst().orElse(null));
			return e;
		});
		on("/mall/customer/exchange", q -> {
			User u = me(q);
			ModelGoods g = at(goods, q.l("goodsId"), "商品");
			ModelCustomerAddressSimple a = addr(u, q.l("addressId"));
			ModelGoodsExchangeReturn r = new ModelGoodsExchangeReturn();
			r.setStats(stats(u));
			if (u.integral < g.getEqualIntegral()) throw new Fail(0, "积分不足，还差" + (g.getEqualIntegral() - u.integral) + "积分", r);
			award(u, 6, "兑换" + g.getName(), -g.getEqualIntegral(), 0);
			ModelGoodsExchange e = new ModelGoodsExchange();
			ModelStatus st = new ModelStatus();
			st.setCode("wait.shipped");
			e.setExchangeId(++seq);
			e.setGoods(conv(g, ModelGoodsMin.class));
			e.setExchangeStatus(st);
			e.setCreateDate(new Date());
			u.exchanges.add(0, e);
			msg(u, "兑换成功", "您已用" + g.getEqualIntegral() + "积分兑换" + g.getName() + "，将寄往" + a.getRealName() + "（" + a.getMobilePhone()
					+ "）" + a.getDetailedAddre() + "。" + q.s("exchangeDes"));
			feed.add(0, u.nickname + " 兑换了 " + g.getName());
			r.setReturnStatus(true);
			r.setStats(stats(u));
			return new Env(1, "兑换成功，我们会尽快为您发货", r);
		});
		on("/mall/customer/addresses", q -> me(q).addrs);
		on("/mall/customer/areas", q -> {
			me(q);
			return areas.getOrDefault((int) Math.max(0, q.l("areaId")), List.of());
		});
		on("/mall/customer/address/create", q -> {
			User u = me(q);
			if (u.addrs.size() >= 5) throw fail("最多只能添加5个收货地址");
			ModelCustomerAddressSimple a = new ModelCustomerAddressSimple();
			a.setAddressId(++seq);
			u.addrs.add(a);
			fill(u, a, q);
			return new Env(1, "添加成功", a);
		});
		on("/mall/customer/address/modify", q -> {
			User u = me(q);
			fill(u, addr(u, q.l("addressId")), q);
			return new Env(1, "修改成功", true);
		});
		on("/mall/customer/address/delete", q -> {
			User u = me(q);
			ModelCustomerAddressSimple a = addr(u, q.l("addressId"));
			u.addrs.remove(a);
			if (a.isDefaultStatus() && !u.addrs.isEmpty()) u.addrs.get(0).setDefaultStatus(true);
			return new Env(1, "删除成功", true);
		});
		on("/finc/classifys", q -> page(projs(p -> q.l("classifyId") <= 0 || p.cat().getDomainId() == q.l("classifyId"), null), q));
		on("/finc/latests", q -> page(projs(p -> true, Comparator.comparing((Proj p) -> p.f().getStartTime()).reversed()), q));
		on("/finc/nearfinishs", q -> page(projs(p -> p.f().getEndDays() > 0, Comparator.comparingInt(p -> p.f().getEndDays())), q));
		on("/finc/finisheds", q -> page(projs(p -> p.f().getEndDays() <= 0, null), q));
		on("/finc/popularitys", q -> page(projs(p -> true, Comparator.comparingInt(p -> -p.f().getSupportNum())), q));
		on("/finc/recommends", q -> page(projs(Proj::rec, null), q));
		on("/finc/search", q -> page(projs(p -> has(q.s("value"), p.f().getSubject(), p.f().getFincAbstract(), p.cat().getName()), null), q));
		on("/finc/detail", q -> {
			User u = user(q);
			ModelFinancing f = at(projects, q.l("fincId"), "项目").f();
			f.setFavoriteUser(u != null && u.favs.contains(f.getFincId()));
			return f;
		});
		on("/finc/fav", q -> {
			User u = me(q);
			ModelFinancing f = at(projects, q.l("fincId"), "项目").f();
			boolean added = u.favs.add(f.getFincId());
			if (!added) u.favs.remove(f.getFincId());
			f.setFavoritesNum(f.getFavoritesNum() + (added ? 1 : -1));
			return new Env(1, added ? "收藏成功" : "已取消收藏", true);
		});
		on("/finc/support", q -> {
			me(q);
			ModelFinancing f = at(projects, q.l("fincId"), "项目").f();
			int m = (int) q.l("money");
			if (f.getEndDays() <= 0) throw fail("该项目已结束");
			ModelRewardRatio r = f.getRewardRatios().stream().filter(x -> x.getStartValue() <= m && m <= x.getEndValue()).findFirst()
					.orElseThrow(() -> fail("支持金额需在" + f.getRewardRatios().getFirst().getStartValue() + "至" + f.getRewardRatios().getLast().getEndValue() + "元之间"));
			ModelToSupportFeedback b = new ModelToSupportFeedback();
			b.setMoney(m);
			b.setReturnIntegral(m * r.getReturnIntegral());
			b.setReturnExperience(m * r.getReturnExperience());
			b.setRewardRatioId(r.getRatioId());
			b.setFincId(f.getFincId());
			b.setOrderPrompt("支持“" + f.getSubject() + "”" + m + "元，可获得" + b.getReturnIntegral() + "积分和" + b.getReturnExperience() + "经验");
			return b;
		});
		on("/finc/support/pay", q -> {
			User u = me(q);
			ModelFinancing f = at(projects, q.l("fincId"), "项目").f();
			int m = (int) q.l("money");
			ModelRewardRatio r = f.getRewardRatios().stream().filter(x -> x.getRatioId() == q.l("rewardRatioId")).findFirst()
					.orElseThrow(() -> fail("回报档位不存在"));
			if (f.getEndDays() <= 0 || m < r.getStartValue() || m > r.getEndValue()) throw fail("订单信息有误，请重新选择");
			return new Env(1, "订单已生成", order("F", f.getSubject(), m, () -> {
				r.setSupportUserNum(r.getSupportUserNum() + 1);
				f.setSupportNum(f.getSupportNum() + 1);
				fund(f, Integer.parseInt(f.getCurrentFund()) + m);
				u.supports.add(0, f.getFincId());
				award(u, 1, "支持" + f.getSubject(), m * r.getReturnIntegral(), m * r.getReturnExperience());
				feed.add(0, u.nickname + " 支持了 " + f.getSubject());
			}));
		});
		on("/pay/notify", q -> {
			Runnable book = orders.remove(q.s("out_trade_no"));
			if (book == null) throw fail("订单不存在");
			book.run();
			return true;
		});
		on("/home", q -> {
			ModelHomePage h = new ModelHomePage();
			ModelCompanyInformationMin c = new ModelCompanyInformationMin();
			c.setDomainId(1);
			c.setSubject(d.get("company").get("t").asText());
			c.setDomainAbstract(d.get("company").get("a").asText());
			h.setCustomBanners(banners);
			h.setPopularityAssessmentReport(reps(r -> r.r().getGrade().getCode().equals("five")));
			h.setRecommendFinancing(projs(Proj::rec, null).stream().limit(4).toList());
			h.setCompanyNews(newsList("").subList(0, 3));
			h.setCompanyInformation(c);
			h.setCompanyInfoUrl(page("company"));
			h.setGradeIntroductionUrl(page("grade"));
			h.setDynamics(feed.stream().limit(5).map(s -> {
				ModelDynamic m = new ModelDynamic();
				m.setSubject(s);
				return m;
			}).toList());
			return h;
		});
		on("/boot/page/update", q -> {
			ModelBootPage b = new ModelBootPage();
			b.setVersion(d.get("version").asText());
			b.setUrls(List.of(img("p1"), img("p4")));
			return b;
		});
		on("/company/news", q -> page(newsList(""), q));
		on("/company/news/search", q -> page(newsList(q.s("value")), q));
		on("/company/news/detail", q -> at(news, q.l("newsId"), "资讯"));
		on("/company/info", q -> {
			ModelCompanyInformation c = new ModelCompanyInformation();
			c.setDomainId(1);
			c.setSubject(d.get("company").get("t").asText());
			c.setIcon(icon(img("logo")));
			c.setDomainAbstract(d.get("company").get("a").asText());
			c.setDomainDesc("<p>" + d.get("pages").get("company").get(1).asText() + "</p>");
			c.setReleaseDate(new Date());
			return c;
		});
		on("/company/about/us", q -> {
			ModelCompanyAboutUs c = new ModelCompanyAboutUs();
			c.setDomainId(1);
			c.setSubject(d.get("pages").get("about").get(0).asText());
			c.setDomainDesc("<p>" + d.get("pages").get("about").get(1).asText() + "</p>");
			c.setReleaseDate(new Date());
			return c;
		});
		on("/classifys/report", q -> reportCats);
		on("/classifys/finc", q -> fincCats);
		on("/classifys/finc/fixed", q -> fixedCats);
		on("/report/classifys", q -> page(reps(r -> (q.l("classifyId") <= 0 || r.r().getCustomDomain().getDomainId() == q.l("classifyId"))
				&& (q.l("brandId") <= 0 || r.brand().get(0).asLong() == q.l("brandId"))
				&& (q.s("firstSpell").isEmpty() || q.s("firstSpell").equalsIgnoreCase(r.brand().get(2).asText()))), q));
		on("/report/search", q -> page(reps(r -> has(q.s("value"), r.r().getSubject(), r.r().getFincAbstract(), r.brand().get(1).asText())), q));
		on("/classifys/get_brand.do", q -> {
			List<ModelCustomPinpai> l = new ArrayList<>();
			for (JsonNode b : d.get("brands")) {
				if (b.get(3).asLong() != q.l("domainId") || !has(q.s("keyword"), b.get(1).asText())) continue;
				ModelCustomPinpai p = new ModelCustomPinpai();
				p.setText(b.get(1).asText());
				p.setValue(b.get(0).asLong());
				l.add(p);
			}
			return l;
		});
		on("/report/detail", q -> {
			ModelAssessmentReport r = at(reports, q.l("reportId"), "测评报告").r();
			r.setSameGradeAsseReports(reps(x -> x.r() != r && x.r().getGrade().getCode().equals(r.getGrade().getCode())));
			return r;
		});
		on("/survey/report", q -> {
			User u = me(q);
			if (!u.surveys.add(q.s("surveyId"))) throw fail("您已提交过该调查");
			award(u, 10, null, num("surveyIntegral"), num("surveyIntegral"));
			return new Env(1, "提交成功，感谢参与，积分+" + num("surveyIntegral"), true);
		});
		on("/game/pk/values", q -> {
			me(q);
			List<ModelCustomPkValue> l = new ArrayList<>();
			for (JsonNode n : d.get("pkValues")) {
				ModelCustomPkValue v = new ModelCustomPkValue();
				v.setPkValueId(l.size() + 1);
				v.setShowName(n.asInt() + "积分");
				v.setPkValue(n.asInt());
				l.add(v);
			}
			return l;
		});
		on("/game/fight/send", q -> {
			User u = me(q);
			int v = (int) q.l("pkValue");
			if (!GESTURES.contains(q.s("fightTypeCode"))) throw fail("请选择出拳");
			boolean listed = false;
			for (JsonNode n : d.get("pkValues")) listed |= n.asInt() == v;
			if (!listed) throw fail("请选择PK积分");
			if (u.integral < v) throw fail("积分不足");
			award(u, 9, "放牛押注" + v + "积分", -v, 0);
			ModelSendFight m = sendFight(fight(u, q.s("fightTypeCode"), v, q.s("enounce")));
			m.setStats(stats(u));
			return new Env(1, "放牛成功", m);
		});
		on("/game/fight/allocation", q -> {
			User u = me(q);
			fights.values().forEach(f -> f.a = !f.done && f.a == u ? null : f.a);
			List<Fight> open = fights.values().stream().filter(f -> !f.done && f.s != u && free(f, u)).toList();
			if (open.isEmpty()) return new Env(1, "牛牛抓完了，稍后再来吧", null);
			Fight f = open.get(rnd.nextInt(open.size()));
			f.a = u;
			f.held = System.currentTimeMillis();
			return new Env(1, "抓到一头牛", sendFight(f));
		});
		on("/game/fight/abandon", q -> {
			User u = me(q);
			Fight f = fights.get(q.l("fightId"));
			if (f == null || f.done || f.a != u) return new Env(0, "放弃失败", false);
			f.a = null;
			return new Env(1, "放弃成功", true);
		});
		on("/game/fight/accept", q -> {
			User u = me(q);
			Fight f = openFight(u, q.l("fightId"));
			if (!GESTURES.contains(q.s("fightTypeCode"))) throw fail("请选择出拳");
			if (u.integral < f.v) throw fail("积分不足，无法应战");
			f.a = u;
			f.at = q.s("fightTypeCode");
			f.done = true;
			int w = winner(f);
			if (w > 0) {
				award(u, 4, "PK输给" + f.s.nickname, -f.v, 10);
				award(f.s, 4, "PK战胜" + u.nickname, 2 * f.v, 10);
			} else if (w < 0) {
				award(u, 4, "PK战胜" + f.s.nickname, f.v, 10);
				award(f.s, 4, null, 0, 10);
			} else {
				award(u, 4, "PK平局", -f.v, 10);// 平局双方都失去押注(结果页与PK记录都显示 -押注)
				award(f.s, 4, null, 0, 10);
			}
			msg(f.s, "PK结果", "您放出的牛（" + f.v + "积分）被" + u.nickname + "抓走了，结果：" + result(f, true).getName());
			feed.add(0, u.nickname + " 在PK中" + (w == 0 ? "战平了 " : w < 0 ? "战胜了 " : "输给了 ") + f.s.nickname);
			return new Env(1, "PK结束", fightResult(f));
		});
		on("/game/fight/detail", q -> {
			me(q);
			Fight f = fights.get(q.l("fightId"));
			if (f == null || !f.done) throw fail("PK记录不存在");
			return fightResult(f);
		});
		on("/game/ranking/plain", q -> ranking(null));
		on("/game/ranking", q -> ranking(user(q)));
		on("/order/index.do", q -> fund(me(q)));
		on("/order/create.do", q -> {
			User u = me(q);
			int m = (int) q.l("money");
			if (m <= 0) throw fail("请输入持有金额");
			return new Env(1, "订单已生成", order("J", "众测基金", m, () -> {
				u.fund += m;
				award(u, 14, "持有基金" + m + "元", m * num("exchangeRate"), 0);
			}));
		});
		on("/version/update", q -> {
			ModelBaseSoftUpdate s = new ModelBaseSoftUpdate();
			s.setSo(d.get("version").asText().equals(q.s("versionNum")) ? "" : d.get("version").asText());
			return s;
		});
	}
}
