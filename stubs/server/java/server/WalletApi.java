// Stand-in for the platform's backend (stubs/server): the calls of wallet, coupons and invoices.
package server;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The wallet: each user's bills (the balance moves with them), one bank card per user (bound with a
 * verify code of type 4 sent to the card's phone), withdrawals to the card or to the Alipay or
 * WeChat account bound to the user, coupons, and invoices for paid orders. Lists come in pages of
 * {@link #PAGE}, with {@code more} 1 while another page follows.
 */
public final class WalletApi {
    public static final int PAGE = 10;
    /** Bill types: money in, money out. */
    public static final int INCOME = 1, EXPENSE = 2;
    /** The coupon type whose value is a discount rate ("8.5" is 85%); the others take their value in yuan off. */
    public static final int DISCOUNT = 5;
    /** Verify code type of binding a bank card. */
    public static final int VERIFY_BIND_CARD = 4;
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM").withZone(ZoneId.systemDefault());

    private WalletApi() {
    }

    /** What the wallet keeps, in {@code state.wallet}. */
    public static final class Data {
        public final List<Bill> bills = new ArrayList<>();
        public final Map<Integer, BankCard> cards = new LinkedHashMap<>();
        public final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
        public final List<Invoice> invoices = new ArrayList<>();
    }

    /** A line of a user's bill, sent as the app's AccountsBean reads it (created_at in seconds). */
    public static final class Bill {
        public int created_at = (int) (System.currentTimeMillis() / 1000);
        public int type;
        public String title;
        public String amount;
        public String order_sn;
        public transient int uid;
    }

    public static final class BankCard {
        public int id;
        public String bank_card;
        /** The bank's name. */
        public String bank_card_type;
        /** The holder. */
        public String name;
        public transient int uid;
        public transient String mobile, city, line_number;
    }

    public static final class Coupon {
        public int id;
        public String value;
        public int type;
        public transient int uid;
        /** The service it is good for, 0 for all. */
        public transient int serviceType;
        public transient boolean used;
    }

    /** An invoice asked for, sent as the app's InvoicesBean reads it (state 0 waiting, 1 issued). */
    public static final class Invoice {
        public String company_name, invoice_content, invoice_amount, recipient_name, phone, location, detailed_address;
        public int state;
        public long created_at = System.currentTimeMillis() / 1000;
        public String order_num;
        public transient int uid, serviceType, payType;
        public transient String taxpayerNumber, addressPhone, bankAccount, remark, email;
        public transient List<Order> orders;
    }

    static void register(StubServer s) {
        State state = s.state;
        Data w = state.wallet;
        s.post("user/accountdetails", r -> {
            User u = r.user();
            int code = r.integer("code");
            if (code < 1 || code > 3) throw new Reply.Fail(-1);
            String month = r.str("year_month", "");
            List<Bill> bills = new ArrayList<>();
            double income = 0;
            for (Bill b : w.bills) {
                if (b.uid != u.id) continue;
                if (b.type == INCOME) income += Double.parseDouble(b.amount);
                if ((code == 3 || b.type == code) && (month.isEmpty() || MONTH.format(Instant.ofEpochSecond(b.created_at)).equals(month))) {
                    bills.add(0, b);
                }
            }
            List<BankCard> cards = cards(w, u);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", u.balance);
            data.put("bank_card_num", cards.size());
            data.put("coupon_num", usable(w, u, 0, Double.MAX_VALUE).size());
            data.put("accruing_amounts", money(income));
            if (!cards.isEmpty()) {
                data.put("bank_card_type", cards.get(0).bank_card_type);
                data.put("bank_card_id", cards.get(0).id);
                data.put("bank_card", cards.get(0).bank_card);
            }
            return page(data, "accounts", bills, r);
        });

        s.post("bankcard/bankcardlists", r -> Reply.ok(Map.of("bankcards", cards(w, r.user()))));
        s.post("bankcard/bindbankcard", r -> {
            User u = r.user();
            String number = r.str("bank_card"), type = r.str("bank_card_type"), name = r.str("name"), mobile = r.str("mobile");
            if (!number.matches("\\d{16,19}")) throw new Reply.Fail(-1);
            // only the verified holder's own card
            if (u.autonym == 0 || !name.equals(u.real_name)) throw new Reply.Fail(10);
            if (!cards(w, u).isEmpty()) throw new Reply.Fail(30);
            if (w.cards.values().stream().anyMatch(c -> c.bank_card.equals(number))) throw new Reply.Fail(29);
            if (!state.useCode(mobile, VERIFY_BIND_CARD, r.str("verify_code"))) throw new Reply.Fail(-1);
            BankCard card = new BankCard();
            card.id = state.nextId();
            card.uid = u.id;
            card.bank_card = number;
            card.bank_card_type = type;
            card.name = name;
            card.mobile = mobile;
            card.city = r.str("city", "");
            card.line_number = r.str("line_number", "");
            w.cards.put(card.id, card);
            return Reply.ok();
        });
        s.post("bankcard/deletecard", r -> {
            w.cards.remove(card(w, r.user(), r.integer("card_id")).id);
            return Reply.ok();
        });

        s.post("mycoupon/mycouponlists", r -> {
            User u = r.user();
            int service = r.has("order_id") ? order(state, u, r.integer("order_id")).serviceType : 0;
            return page(new LinkedHashMap<>(), "my_coupon", usable(w, u, service, Double.MAX_VALUE), r);
        });
        s.post("mycoupon/usablecouponlist", r ->
                Reply.ok(Map.of("my_coupon", usable(w, r.user(), r.integer("service_type"), r.number("price")))));

        s.post("invoice/invoiceOrderList", r -> {
            User u = r.user();
            int service = r.integer("service_type");
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Order o : state.orders.values()) {
                if (o.uid == u.id && o.serviceType == service && invoiceable(o)) {
                    orders.add(0, Map.of("order_id", o.id, "price", money(o.price), "created_at", o.createdAt,
                            "start_address", o.originAddress, "end_address", o.destAddress));
                }
            }
            return page(new LinkedHashMap<>(), "orders", orders, r);
        });
        s.post("invoice/invoice", r -> {
            User u = r.user();
            Invoice invoice = new Invoice();
            invoice.uid = u.id;
            invoice.serviceType = r.integer("service_type");
            invoice.orders = new ArrayList<>();
            double total = 0;
            for (String id : r.str("order_id").split(",")) {
                Order o = order(state, u, integer(id));
                if (o.serviceType != invoice.serviceType || !invoiceable(o) || invoice.orders.contains(o)) throw new Reply.Fail(24);
                invoice.orders.add(o);
                total += o.price;
            }
            if (!money(r.number("invoice_amount")).equals(money(total))) throw new Reply.Fail(-1);
            invoice.payType = r.integer("pay_type");
            if (invoice.payType != 1 && invoice.payType != 2) throw new Reply.Fail(-1);
            invoice.company_name = r.str("company_name");
            invoice.invoice_content = r.str("invoice_content", "");
            invoice.invoice_amount = money(total);
            invoice.recipient_name = r.str("recipient_name");
            invoice.phone = r.str("phone");
            invoice.location = r.str("location", "");
            invoice.detailed_address = r.str("detailed_address");
            invoice.email = r.str("email");
            invoice.taxpayerNumber = r.str("taxpayer_number", "");
            invoice.addressPhone = r.str("address_phone", "");
            invoice.bankAccount = r.str("bank_account", "");
            invoice.remark = r.str("remark", "");
            invoice.order_num = String.valueOf(invoice.orders.size());
            invoice.orders.forEach(o -> o.extra.put("invoice", invoice));
            w.invoices.add(invoice);
            return Reply.ok();
        });
        s.post("invoice/invoiceHistoryList", r -> {
            User u = r.user();
            List<Invoice> invoices = new ArrayList<>();
            w.invoices.stream().filter(i -> i.uid == u.id).forEach(i -> invoices.add(0, i));
            return page(new LinkedHashMap<>(), "invoices", invoices, r);
        });

        // Alipay's sign-in reads this; the account it names comes back through bind_account
        s.post("bind/authinfo", r -> Reply.ok(Map.of("authInfo", "apiname=com.alipay.account.auth&app_id=ALIPAY_APP_ID"
                + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&product_id=APP_FAST_LOGIN&scope=kuaijie"
                + "&target_id=" + r.user().id + "_" + System.currentTimeMillis())));
        s.post("bind/bind_account", r -> {
            User u = r.user();
            String account = r.str("account");
            r.str("access_token");
            switch (r.str("type")) {
                case "ali" -> u.ali_userid = account;
                case "wx" -> u.wx_openid = account;
                default -> throw new Reply.Fail(-1);
            }
            return Reply.ok(Map.of("name", u.real_name.isEmpty() ? u.nickname : u.real_name));
        });
        s.post("bind/del_bind", r -> {
            User u = r.user();
            switch (r.str("type")) {
                case "ali" -> u.ali_userid = "";
                case "wx" -> u.wx_openid = "";
                default -> throw new Reply.Fail(-1);
            }
            return Reply.ok();
        });

        s.post("withdraw/applywithdraw", r -> {
            User u = r.user();
            BankCard card = card(w, u, r.integer("card_id"));
            return withdraw(state, u, r.number("amount"),
                    "提现到" + card.bank_card_type + "(" + card.bank_card.substring(card.bank_card.length() - 4) + ")");
        });
        s.post("bind/putmoney", r -> {
            User u = r.user();
            if (u.ali_userid.isEmpty() || !u.ali_userid.equals(r.str("user_id"))) throw new Reply.Fail(-1);
            return withdraw(state, u, r.number("amount"), "提现到支付宝");
        });
        s.post("bind/wx_putmoney", r -> {
            User u = r.user();
            if (u.wx_openid.isEmpty() || !u.wx_openid.equals(r.str("openid"))) throw new Reply.Fail(-1);
            return withdraw(state, u, r.number("price"), "提现到微信");
        });
    }

    /** Adds a line to the user's bill and moves the balance with it. */
    public static Bill bill(State state, User user, int type, double amount, String title, String orderSn) {
        Bill bill = new Bill();
        bill.uid = user.id;
        bill.type = type;
        bill.title = title;
        bill.amount = money(amount);
        bill.order_sn = orderSn;
        user.balance = money(Double.parseDouble(user.balance) + (type == INCOME ? amount : -amount));
        state.wallet.bills.add(bill);
        return bill;
    }

    /** Gives the user a coupon of the type, for the service (0: any). */
    public static Coupon coupon(State state, User user, String value, int type, int serviceType) {
        Coupon coupon = new Coupon();
        coupon.id = state.nextId();
        coupon.uid = user.id;
        coupon.value = value;
        coupon.type = type;
        coupon.serviceType = serviceType;
        state.wallet.coupons.put(coupon.id, coupon);
        user.mycoupon_num = usable(state.wallet, user, 0, Double.MAX_VALUE).size();
        return coupon;
    }

    private static Reply withdraw(State state, User user, double amount, String title) {
        if (!(amount > 0)) throw new Reply.Fail(-1);
        if (amount > Double.parseDouble(user.balance)) throw new Reply.Fail(46);
        bill(state, user, EXPENSE, amount, title, "W" + state.nextId());
        return Reply.ok();
    }

    /** The user's unused coupons for the service (0: any) that can go with the price. */
    static List<Coupon> usable(Data w, User user, int service, double price) {
        return w.coupons.values().stream().filter(c -> c.uid == user.id && !c.used
                && (service == 0 || c.serviceType == 0 || c.serviceType == service)
                && (c.type == DISCOUNT || Double.parseDouble(c.value) <= price)).toList();
    }

    /** The coupon asked for if it is usable (else -1), or with id 0 the usable one that takes most off; null if none. */
    static Coupon pick(Data w, User user, int service, double price, int id) {
        List<Coupon> usable = usable(w, user, service, price);
        if (id == 0) return usable.stream().max((a, b) -> Double.compare(off(a, price), off(b, price))).orElse(null);
        return usable.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Reply.Fail(-1));
    }

    /** What the coupon takes off the price: its value in yuan, or for a discount the price less its rate ("8.5" pays 85%). */
    static double off(Coupon coupon, double price) {
        if (coupon == null) return 0;
        double value = Double.parseDouble(coupon.value);
        return coupon.type == DISCOUNT ? Math.round(price * (1 - value / 10) * 100) / 100.0 : value;
    }

    /** A payment to hand to the payment app: WeChat's fields (pay_code 1) or Alipay's order string. */
    static Object charge(int payCode, String outTradeNo, double amount) {
        if (payCode == 1) {
            return Map.of("datas", Map.of("appid", "stub-wechat-app", "partnerid", "stub-partner", "prepayid", "prepay-" + outTradeNo,
                    "noncestr", Long.toString(System.nanoTime(), 36), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", Integer.toHexString((outTradeNo + amount).hashCode())));
        }
        return "app_id=stub-alipay-app&method=alipay.trade.app.pay&out_trade_no=" + outTradeNo + "&total_amount=" + money(amount);
    }

    private static List<BankCard> cards(Data w, User user) {
        return w.cards.values().stream().filter(c -> c.uid == user.id).toList();
    }

    /** The user's card; 31 (no such card) otherwise. */
    private static BankCard card(Data w, User user, int id) {
        BankCard card = w.cards.get(id);
        if (card == null || card.uid != user.id) throw new Reply.Fail(31);
        return card;
    }

    /** The user's order; 1 (no such order) otherwise. */
    private static Order order(State state, User user, int id) {
        Order order = state.order(id);
        if (order.uid != user.id) throw new Reply.Fail(1);
        return order;
    }

    /** Paid (or paid and rated), with a fare, and on no invoice yet. */
    private static boolean invoiceable(Order o) {
        return o.status >= Order.PAID && o.status != Order.CANCELLED && o.price > 0 && !o.extra.containsKey("invoice");
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Fail(-1);
        }
    }

    /** A page of the list (by_no counts from 1) under key, with more. */
    private static Reply page(Map<String, Object> data, String key, List<?> all, Request r) {
        int byNo = r.integer("by_no");
        if (byNo < 1) throw new Reply.Fail(-1);
        int from = Math.min((byNo - 1) * PAGE, all.size()), to = Math.min(byNo * PAGE, all.size());
        data.put(key, all.subList(from, to));
        data.put("more", all.size() > to ? 1 : 0);
        return Reply.ok(data);
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
