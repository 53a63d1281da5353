/*
 * Local replacement of the app's OA server (not the real server): meal subsidies, dinner orders,
 * repairs, vehicle release, entrance doors and visitor bookings.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import oaserver.OaServer.Fail;
import oaserver.OaServer.Request;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

class Service {
    static void routes(Map<String, Function<Request, Object>> r) {
        r.put("/Webmall/Api/Subsidy/subsidyApply", Service::applySubsidy);
        r.put("/Webmall/Api/Subsidy/getBossSubsidyList", q -> page(q, staffApplications(q, q.str("proposer"))));
        r.put("/Webmall/Api/Subsidy/replySubsidy", Service::replySubsidy);
        r.put("/Webmall/Api/Subsidy/getSubsidyList", q -> page(q, mine(q, q.state.subsidies, x -> x.employeeNumber)));
        r.put("/Webmall/Api/Subsidy/subsidyAgain", Service::subsidyAgain);
        r.put("/Webmall/Api/Benchmark/getMealStandard", q -> {
            q.me();
            return q.state.mealStandards;
        });
        r.put("/Webmall/Api/Food/orderMeal", Service::orderMeal);
        r.put("/Webmall/Api/Message/getFoodMessage", q -> mine(q, q.state.orders, x -> x.employeeNumber));
        r.put("/Webmall/Api/Repair/tellRepair", Service::tellRepair);
        r.put("/Webmall/Api/Message/getRepairMessage", q -> mine(q, q.state.repairs, x -> x.employeeNumber));
        r.put("/Webmall/Api/Park/vehicleRelease", Service::vehicleRelease);
        r.put("/Webmall/Api/Door/getDoorList", q -> {
            q.me();
            return q.state.doors;
        });
        r.put("/Webmall/Api/Door/openDoor", Service::openDoor);
        r.put("/Webmall/Api/Visit/writeVisit", Service::writeVisit);
        r.put("/Webmall/Api/Visit/getVisitDetail", Service::visit);
        r.put("/Webmall/Api/Visit/getVisitList", q -> {
            List<State.Visit> list = mine(q, q.state.visits, x -> x.employeeNumber);
            list.forEach(v -> status(q.state, v));
            return page(q, list);
        });
        r.put("/Webmall/Api/Visit/disableVisit", q -> {
            visitInUse(q).disabled = true;
            return true;
        });
        r.put("/Webmall/Api/Visit/sendMsg", q -> {
            sms(q.state, visitInUse(q));
            return true;
        });
    }

    /** The token's employee's records, newest first. */
    static <T> List<T> mine(Request q, List<T> records, Function<T, String> owner) {
        String me = q.me().employeeNumber;
        List<T> list = new ArrayList<>();
        for (T t : records) if (me.equals(owner.apply(t))) list.add(t);
        Collections.reverse(list);
        return list;
    }

    /** Page pageIndex (1-based; 0 is taken as 1) of pageSize rows: {pager{total rows, count pages}, items}. */
    static Object page(Request q, List<?> rows) {
        int size = q.str("pageSize") == null ? 10 : q.integer("pageSize");
        if (size < 1) throw new Fail(306, "pageSize必须大于0");
        int index = Math.max(1, q.str("pageIndex") == null ? 1 : q.integer("pageIndex"));
        int from = Math.min((index - 1) * size, rows.size());
        JsonObject pager = new JsonObject();
        pager.addProperty("total", rows.size());
        pager.addProperty("count", (rows.size() + size - 1) / size);
        JsonObject o = new JsonObject();
        o.add("pager", pager);
        o.add("items", OaServer.GSON.toJsonTree(rows.subList(from, Math.min(from + size, rows.size()))));
        return o;
    }

    static Object applySubsidy(Request q) {
        State.Employee e = q.me();
        State.Subsidy x = new State.Subsidy();
        x.id = q.state.nextId();
        x.status = "1";
        x.gmt_create = q.state.now().format(State.TIME);
        x.proposer = e.name;
        x.employeeNumber = e.employeeNumber;
        x.overtime = q.required("overtime");
        x.content = q.required("content");
        x.latitude = q.number("latitude");
        x.longitude = q.number("longitude");
        q.state.subsidies.add(x);
        return x.id;
    }

    /** The manager's staff's applications in the given status ("1" pending, "3" approved), newest first. */
    static List<State.Subsidy> staffApplications(Request q, String proposer) {
        State.Employee boss = q.me();
        if (boss.subsidy != 1 || boss.staff == null) throw new Fail(312, "没有餐补审批权限");
        String status = String.valueOf(q.integer("status"));
        List<State.Subsidy> list = new ArrayList<>();
        for (State.Subsidy x : q.state.subsidies) {
            if (boss.staff.contains(x.employeeNumber) && x.status.equals(status)
                    && (proposer == null || x.proposer.contains(proposer.trim()))) list.add(x);
        }
        Collections.reverse(list);
        return list;
    }

    /** Passes ("3") or rejects ("2") the listed ids, or, without ids, all that match the proposer (or all). */
    static Object replySubsidy(Request q) {
        String to = "pass".equals(q.str("type")) ? "3" : "reject".equals(q.str("type")) ? "2" : null;
        if (to == null) throw new Fail(306, "type必须是pass或reject");
        List<State.Subsidy> list = staffApplications(q, q.str("id") == null ? q.str("proposer") : null);
        if (q.str("id") != null) {
            List<String> ids = Arrays.asList(q.required("id").split(","));
            list.removeIf(x -> !ids.contains(x.id));
            if (list.size() != ids.size()) throw new Fail(313, "申请不存在或已处理");
        }
        if (list.isEmpty()) throw new Fail(313, "没有可处理的申请");
        list.forEach(x -> x.status = to);
        return list.size();
    }

    static Object subsidyAgain(Request q) {
        String id = q.required("id");
        for (State.Subsidy x : mine(q, q.state.subsidies, x -> x.employeeNumber)) {
            if (x.id.equals(id)) {
                if (!"2".equals(x.status)) throw new Fail(314, "只有被驳回的申请可以重新提交");
                x.status = "1";
                return true;
            }
        }
        throw new Fail(313, "申请不存在");
    }

    static Object orderMeal(Request q) {
        State.Employee e = q.me();
        State.Order o = new State.Order();
        int standard = q.integer("mealStandard"), number = q.integer("mealNum");
        for (State.MealStandard m : q.state.mealStandards) if (m.id == standard) o.food_type = m.name;
        if (o.food_type == null) throw new Fail(313, "用餐标准不存在");
        if (number < 1) throw new Fail(306, "用餐人数至少1人");
        o.employeeNumber = e.employeeNumber;
        o.create_time = q.state.now().format(State.TIME);
        o.status = "未处理";
        o.standard = standard;
        o.food_time = q.required("mealTime");
        o.number = String.valueOf(number);
        o.company = q.str("mealCompany");
        o.describe = q.str("mealRemark");
        q.state.orders.add(o);
        return true;
    }

    static Object tellRepair(Request q) {
        State.Employee e = q.me();
        State.Repair r = new State.Repair();
        int type = q.integer("repairtype");
        if (type < 1 || type > q.state.repairTypes.size()) throw new Fail(306, "报修类型不存在");
        r.photos = new ArrayList<>();
        JsonElement photos = q.body.get("repairPhoto");
        try {
            for (JsonElement p : photos.getAsJsonArray()) r.photos.add(Base64.getMimeDecoder().decode(p.getAsString()));
        } catch (RuntimeException x) {
            throw new Fail(306, "报修照片格式错误");
        }
        if (r.photos.isEmpty()) throw new Fail(306, "请拍摄照片");
        r.employeeNumber = e.employeeNumber;
        r.create_time = q.state.now().format(State.TIME);
        r.status = "未处理";
        r.repair_type = q.state.repairTypes.get(type - 1);
        r.address = q.required("repairLocation");
        r.describe = q.required("repairRemark");
        q.state.repairs.add(r);
        return true;
    }

    static Object vehicleRelease(Request q) {
        State.Release r = new State.Release();
        r.employeeNumber = q.me().employeeNumber;
        int type = q.integer("lictype");
        if (type < 0 || type >= q.state.plateColors.size()) throw new Fail(306, "车牌颜色不存在");
        r.color = q.state.plateColors.get(type);
        r.license = q.required("LicenseStr");
        r.visitorName = q.required("visitorName");
        r.visitorCompany = q.required("visitorCompany");
        r.visitPurpose = q.required("visitPurpose");
        r.time = q.state.now().format(State.TIME);
        q.state.releases.add(r);
        return true;
    }

    /** Opens a known door; an unknown one is a 200 reply with state "fail", which the doors screen reads. */
    static Object openDoor(Request q) {
        State.Employee e = q.me();
        String mac = q.required("dev_mac");
        for (State.Door d : q.state.doors) {
            if (d.dev_mac.equals(mac)) {
                q.state.doorOpenings.add(e.employeeNumber + " " + mac + " " + q.state.now().format(State.TIME));
                return Map.of("dev_mac", d.dev_mac, "name", d.name);
            }
        }
        throw new Fail(200, "门禁不存在");
    }

    static Object writeVisit(Request q) {
        State.Employee e = q.me();
        State.Visit v = new State.Visit();
        try {
            if (LocalDate.parse(q.required("gmt_bespeak")).isBefore(q.state.now().toLocalDate())) {
                throw new Fail(306, "预约日期已过");
            }
        } catch (java.time.format.DateTimeParseException x) {
            throw new Fail(306, "预约日期格式错误");
        }
        v.gmt_bespeak = q.required("gmt_bespeak");
        v.bespeak_time = q.required("bespeak_time");
        v.permission = q.str("permission");
        v.floor = q.integer("floor");
        v.company = q.required("company");
        v.visitor = q.required("visitor");
        v.mobile = q.required("mobile");
        v.reason = q.required("reason");
        if (q.integer("number") < 1) throw new Fail(306, "拜访人数至少1人");
        v.number = String.valueOf(q.integer("number"));
        v.auto_notice = q.str("auto_notice") == null ? 0 : q.integer("auto_notice");
        v.id = q.state.nextId();
        v.qrcode_key = UUID.randomUUID().toString().replace("-", "");
        v.gmt_create = q.state.now().format(State.TIME);
        v.employeeNumber = e.employeeNumber;
        q.state.visits.add(v);
        status(q.state, v);
        if (v.auto_notice == 1) sms(q.state, v);
        return Integer.parseInt(v.id);
    }

    /** "1" in use; "2" done once voided or past its day. */
    static void status(State s, State.Visit v) {
        v.status = v.disabled || LocalDate.parse(v.gmt_bespeak).isBefore(s.now().toLocalDate()) ? "2" : "1";
    }

    /** One of the token's employee's bookings by id. */
    static State.Visit visit(Request q) {
        String id = q.required("id");
        for (State.Visit v : mine(q, q.state.visits, x -> x.employeeNumber)) {
            if (v.id.equals(id)) {
                status(q.state, v);
                return v;
            }
        }
        throw new Fail(313, "预约不存在");
    }

    static State.Visit visitInUse(Request q) {
        State.Visit v = visit(q);
        if (!"1".equals(v.status)) throw new Fail(314, "预约已失效");
        return v;
    }

    /** There is no SMS: the message is recorded and printed. */
    static void sms(State s, State.Visit v) {
        String text = v.visitor + "您好，请于" + v.gmt_bespeak + " " + v.bespeak_time + "到访" + v.floor
                + "F，凭二维码入园：" + v.qrcode_key;
        s.sms.add(v.mobile + ": " + text);
        System.out.println("[oa-server] SMS to " + v.mobile + ": " + text);
    }
}
