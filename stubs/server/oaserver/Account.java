/*
 * Local replacement of the app's OA server (not the real server): the account endpoints (log-in, SMS
 * code, passwords, user info, feedback, manager flags) and the address book.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import oaserver.OaServer.Fail;
import oaserver.OaServer.Request;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

class Account {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(Map<String, Function<Request, Object>> r) {
        r.put("/Webmall/Api/Index/login", Account::login);
        r.put("/Webmall/Api/Index/sendCode", Account::sendCode);
        r.put("/Webmall/Api/Index/changePsw", Account::resetPassword);
        r.put("/Webmall/Api/User/changePsw", Account::changePassword);
        r.put("/Webmall/Api/User/getUserInfo", q -> detail(q.me()));
        r.put("/Webmall/Api/User/changeUserInfo", Account::changeUserInfo);
        r.put("/Webmall/Api/User/addAdvise", Account::addAdvise);
        r.put("/Webmall/Api/Subsidy/checkManager", Account::checkManager);
        r.put("/Webmall/Api/AddressList/getAddressList", Account::addressList);
    }

    /** An employee still on the staff, or 301. */
    static State.Employee known(Request q) {
        State.Employee e = q.state.employee(q.required("employeeNumber"));
        if (e == null || "离职".equals(e.status)) throw new Fail(301, "员工号不存在");
        return e;
    }

    static Object login(Request q) {
        State.Employee e = known(q);
        if (!e.password.equals(q.str("userPassword"))) throw new Fail(300, "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        q.state.tokens.put(token, e.employeeNumber);
        return Map.of("token", token);
    }

    static Object sendCode(Request q) {
        State.Employee e = known(q);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        q.state.smsCodes.put(e.employeeNumber, code);
        q.state.sms.add(e.mobile + ": 您的验证码是" + code);
        System.out.println("[oa-server] SMS to " + e.mobile + " (" + e.employeeNumber + "): code " + code);
        return true;
    }

    static Object resetPassword(Request q) {
        State.Employee e = known(q);
        String code = q.state.smsCodes.get(e.employeeNumber);
        if (code == null || !code.equals(q.str("code"))) throw new Fail(304, "短信验证码错误");
        e.password = password(q.required("userPassword"));
        q.state.smsCodes.remove(e.employeeNumber);
        return Map.of("userPassword", e.password);
    }

    static Object changePassword(Request q) {
        State.Employee e = q.me();
        if (!e.password.equals(q.str("oldPsw"))) throw new Fail(305, "旧密码输入错误");
        e.password = password(q.required("newPsw"));
        return Map.of("userPassword", e.password);
    }

    private static String password(String p) {
        if (p.length() < 6) throw new Fail(307, "密码长度至少6位");
        return p;
    }

    /** The UserDetail fields of an employee (also a Person of the address book). */
    static JsonObject detail(State.Employee e) {
        JsonObject o = OaServer.GSON.toJsonTree(e).getAsJsonObject();
        for (String secret : new String[]{"password", "staff", "subsidy", "examine"}) o.remove(secret);
        return o;
    }

    static Object changeUserInfo(Request q) {
        State.Employee e = q.me();
        String avatar = q.str("avatar"), homePhone = q.str("homePhone");
        if (avatar == null && homePhone == null) throw new Fail(306, "缺少参数avatar或homePhone");
        JsonObject changed = new JsonObject();
        if (avatar != null) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(avatar.substring(avatar.indexOf(',') + 1));
                if (ImageIO.read(new ByteArrayInputStream(image)) == null) throw new IllegalArgumentException();
            } catch (Exception x) {
                throw new Fail(308, "头像不是图片");
            }
            String path = "upload/avatar/" + e.employeeNumber + "-" + q.state.nextId()
                    + (image[0] == (byte) 0xFF ? ".jpg" : ".png");
            q.state.files.put(path, image);
            e.avatar = "https://oa.example/" + path;
            changed.addProperty("avatar", e.avatar);
        }
        if (homePhone != null) {
            e.homePhone = q.required("homePhone");
            changed.addProperty("homePhone", e.homePhone);
        }
        q.state.changed(e);
        return changed;
    }

    static Object addAdvise(Request q) {
        State.Employee e = q.me();
        State.Advice a = new State.Advice();
        a.employeeNumber = "true".equals(q.str("is_anonymous")) ? null : e.employeeNumber;
        a.headline = q.required("headline");
        a.content = q.required("content");
        a.time = q.state.now().format(State.TIME);
        q.state.advices.add(a);
        return true;
    }

    static Object checkManager(Request q) {
        State.Employee e = q.me();
        return Map.of("subsidy", e.subsidy, "examine", e.examine);
    }

    /**
     * The address book for the client's version: everyone on the staff for 0, a version older than the
     * data file's or one the server never gave; the people changed since (those gone included) for an
     * older version it gave; nobody for the current one. Every department is listed, so a client that
     * rewrites its departments from a delta keeps them all.
     */
    static Object addressList(Request q) {
        q.me();
        State s = q.state;
        int version = q.str("version") == null ? 0 : q.integer("version");
        int base = Integer.MAX_VALUE;
        for (State.Employee e : s.employees) base = Math.min(base, e.changedIn);
        boolean all = version < base || version > s.addressVersion;
        JsonArray list = new JsonArray();
        if (version != s.addressVersion) {
            for (String department : s.departments) {
                JsonArray persons = new JsonArray();
                for (State.Employee e : s.employees) {
                    if (department.equals(e.department)
                            && (all ? !"离职".equals(e.status) : e.changedIn > version)) persons.add(detail(e));
                }
                JsonObject d = new JsonObject();
                d.addProperty("departmentName", department);
                d.add("persons", persons);
                list.add(d);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", s.addressVersion);
        o.add("addressList", list);
        return o;
    }
}
