// Stands in for the app server's service endpoints: the interface list, ad configuration and ad
// requests, push-id registration, report/log uploads and the stats host, billing (always unpaid),
// the web pages the app opens in WebViews (a plain page naming the page) and cover/banner images.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.Server.Reply;
import static server.Server.Req;
import static server.Server.n;
import static server.Server.obj;
import static server.Server.ok;
import static server.Server.fail;
import static server.Server.s;

/**
 * Routes each request by path to a canned reply built from the shared Data: interface and ad
 * tables from its service config, push ids, upload counts, integral and VIP orders kept in its
 * maps, HTML pages and generated PNG images; a path it does not match gets null.
 */
final class ServiceApi implements Server.Handler {

    private final Data d;

    ServiceApi(Data d) {
        this.d = d;
    }

    @Override
    public Reply handle(Req r) throws IOException {
        String p = r.path;
        if (r.is("/interface/list")) return interfaces(r);
        if (r.is("/cx/getAdv", "/adConfigure/getAdConfigure")) return adConfig(r);
        if (r.is("/cx/getAdvSwitch")) return adSwitches(r);
        if (r.is("/getAd", "/getAds", "/cx/zb/getZbAd")) return ad(r);
        if (r.is("/cx/push/registerId")) {
            if (r.any("jgcid", "registrationId", "regId", "pushId", "clientId").isEmpty()) return Reply.json(fail(1, "没有推送id"));
            d.pushIds.put(r.uid(), r.any("jgcid", "registrationId", "regId", "pushId", "clientId"));
            return Reply.json(ok(obj("uid", r.uid(), "registered", d.pushIds.size())));
        }
        if (p.startsWith("/cx/log/") || r.is("/cx/itf/reportDatas", "/cx/itf/reportAds", "/cx/itf/reportError", "/pvuvreport", "/cx/itf/clickAdLog", "/cx/insertContendAppLog", "/cx/event", "/sa",
                "/cx/itf/finger", "/r", "/cx/zb/livelog", "/cx/itf/drCallBack", "/cx/itf/delEarnData", "/cx/integral/task/pineCone/callback",
                "/cx/itf/addLbsUser", "/cx/itf/delLbsUser", "/cx/itf/clearCachePattern", "/cx/itf/addVipToCache")) {
            return upload(r);
        }
        if (r.is("/cx/itf/weChatPay", "/cx/applet/orderInfo", "/cx/itf/giveUserVip")) return pay(r);
        if (r.is("/cx/vip/order/status", "/cx/vip/order/status.json", "/cx/itf/weChatPayCallback")) return orderStatus(r);
        if (r.is("/cx/itf/extension", "/cx/extension")) return extension(r);
        if (r.is("/cx/ContendAppList", "/cx/itf/lbsbd", "/cx/itf/lbsbdByUid", "/cx/itf/getExChangeBookInfo", "/cx/integral/conversionList",
                "/cx/integral/subsidyList", "/cx/intShop/subSidyMessage", "/cx/zb/getUserListByMacImei")) {
            return Reply.json(ok(obj("list", new ArrayList<>(), "total", 0, "page", Math.max(1, r.i("page", 1)))));
        }
        if (p.startsWith("/cx/intShop/") && !p.equals("/cx/intShop/duibashop") && !p.equals("/cx/intShop/integralGetList")) {
            // Integral shop actions spend integral: refused when the user has too little.
            int cost = Server.toInt(r.any("credits", "integral", "price"), 0);
            if (cost > d.integral.getOrDefault(r.uid(), 0)) return Reply.json(fail(2, "积分不足"));
            return Reply.json(ok(obj("integral", d.addIntegral(r.uid(), -cost))));
        }
        if (p.startsWith("/h5/") || p.startsWith("/cx/user/") || p.startsWith("/cx/intShop/") || r.is("/", "/cx/itf/uploadIconIOS")) return page(r);
        if (p.startsWith("/img/")) return image(r);
        return null;
    }

    private Reply interfaces(Req r) {
        JsonObject table = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.service.getAsJsonObject("interfaces").entrySet()) {
            table.add(e.getKey(), obj("domainName", r.base(), "requestAddress", e.getValue().getAsString()));
        }
        return Reply.json(ok(table));
    }

    private JsonObject adverts(Req r) {
        JsonObject ads = d.service.getAsJsonObject("ads");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ads.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (n(a, "adType") != 4) {
                String img = r.base() + "/img/ad/" + s(a, "advId") + ".png";
                a.addProperty("imageUrl", img);
                a.addProperty("imgUrl", img);
                a.addProperty("iconUrl", img);
                if (s(a, "quoteUrl").startsWith("/")) a.addProperty("quoteUrl", r.base() + s(a, "quoteUrl"));
            }
            list.add(a);
        }
        return obj("adverts", list, "apps", ads.get("apps"), "codes", ads.get("codes"));
    }

    private Reply adConfig(Req r) {
        return Reply.json(ok(adverts(r)));
    }

    private Reply adSwitches(Req r) {
        JsonObject sw = new JsonObject();
        for (JsonElement e : d.service.getAsJsonObject("ads").getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject();
            sw.addProperty(s(a, "advId"), (sw.has(s(a, "advId")) && sw.get(s(a, "advId")).getAsBoolean()) || a.get("visiable").getAsBoolean());
        }
        return Reply.json(ok(sw));
    }

    /** An ad request: no slot id, no fill; otherwise a plain local ad made from the request. */
    private Reply ad(Req r) {
        String slot = r.any("advId", "posId", "slotId", "adId", "codeId", "tagId");
        if (slot.isEmpty()) return Reply.json(fail(204, "no fill"));
        String img = r.base() + "/img/ad/" + slot + ".png";
        JsonObject ad = obj("id", Math.abs(slot.hashCode() % 100000), "advId", slot, "adId", Server.toInt(slot.replaceAll("\\D", ""), 0),
                "sdkId", "LOCAL", "adName", "本地广告", "adText", "这是一条本地广告(" + slot + ")", "adType", 1, "adUrlType", 1,
                "imageUrl", img, "imgUrl", img, "iconUrl", img, "quoteUrl", r.base() + "/h5/ad?slot=" + slot,
                "showTime", 5, "carouselTime", 30, "qz", 1, "visiable", true);
        List<JsonObject> list = new ArrayList<>();
        int count = Math.max(1, Math.min(5, r.i("count", r.i("adCount", 1))));
        for (int i = 0; i < count; i++) list.add(ad);
        JsonObject o = ok(r.is("/getAds") ? Server.arr(list) : ad);
        o.add("ads", Server.arr(list));
        return Reply.json(o);
    }

    private Reply upload(Req r) {
        String kind = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (kind.isEmpty()) kind = "r";
        d.uploads.merge(kind, 1, Integer::sum);
        JsonObject o = ok(obj("kind", kind, "received", r.body.length, "count", d.uploads.get(kind)));
        return Reply.json(o);
    }

    /** A VIP order is made and stays unpaid: nothing here takes money. */
    private Reply pay(Req r) {
        if ("0".equals(r.uid()) && !r.is("/cx/itf/weChatPay")) return Reply.json(fail(401, "未登录"));
        String orderId = "VIP" + d.nextId.incrementAndGet();
        JsonObject vip = d.service.getAsJsonObject("vip");
        JsonObject order = obj("orderId", orderId, "uid", r.uid(), "from", r.p("from"), "price", n(vip, "vipPrice"), "orderStatus", 0);
        d.orders.put(orderId, order);
        JsonObject o = ok(order);
        o.addProperty("orderId", orderId);
        o.addProperty("wapUrl", r.base() + "/h5/pay?orderId=" + orderId);
        return Reply.json(o);
    }

    /** 0 = not paid (every order made here), -1 = no such order. */
    private Reply orderStatus(Req r) {
        JsonObject order = d.orders.get(r.any("orderId", "orderid", "id"));
        int status = order == null ? -1 : 0;
        JsonObject o = ok(obj("orderStatus", status, "status", status));
        o.addProperty("orderStatus", status);
        o.addProperty("status", status);
        return Reply.json(o);
    }

    /** Third-party site settings (UrlManager.getExtensionUrl): plain data, pk left empty. */
    private Reply extension(Req r) {
        JsonElement e = d.service.getAsJsonObject("extensions").get(r.any("type", "name").toUpperCase());
        if (e == null) return Reply.json(fail(1, "没有这个配置"));
        return Reply.json(obj("code", 0, "pk", "", "data", Server.GSON.toJson(e)));
    }

    /** Web pages: a plain page naming the page. */
    private Reply page(Req r) {
        String key = r.path.equals("/") ? "home" : r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonElement name = d.service.getAsJsonObject("pages").get(key);
        String title = name == null ? "页面: " + key : name.getAsString();
        StringBuilder body = new StringBuilder("<p>").append(title).append("</p>");
        if ("newyear".equalsIgnoreCase(key)) d.taskState.put(r.uid() + ":newYear", 2);
        if ("pay".equals(key)) body.append("<p>本服务不收费，支付未开通，订单未支付。</p>");
        if (!r.any("bookId", "bookid").isEmpty() && d.book(r.any("bookId", "bookid")) != null) {
            body.append("<p>《").append(s(d.book(r.any("bookId", "bookid")), "name")).append("》</p>");
        }
        return Reply.html(title, body.toString());
    }

    /** A small solid-colour PNG, its colour from the name, so every cover differs. */
    private Reply image(Req r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        boolean wide = r.path.startsWith("/img/banner/") || r.path.startsWith("/img/activity/");
        BufferedImage img = new BufferedImage(wide ? 160 : 60, wide ? 60 : 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return new Reply(200, "image/png", bos.toByteArray());
    }
}
