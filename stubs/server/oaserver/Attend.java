/*
 * Local replacement of the app's OA server (not the real server): the home tab's ads and the
 * attendance endpoints (server time, range check, the day's records, the encrypted punch).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import oaserver.OaServer.Fail;
import oaserver.OaServer.Request;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Attend {
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("H:mm");

    static void routes(Map<String, Function<Request, Object>> r) {
        r.put("/Webmall/api/index/getAdvList", Attend::ads);
        r.put("/Webmall/Api/Attend/getCurrenttime", q -> {
            q.me();
            return Map.of("time", q.state.now().format(State.TIME));
        });
        r.put("/Webmall/Api/Attend/getCurrentLocation", Attend::location);
        r.put("/webmall/api/attend/attendanceDetail", Attend::records);
        r.put("/Webmall/Api/Attend/userSignIn", Attend::signIn);
    }

    static Object ads(Request q) {
        JsonArray list = new JsonArray();
        for (State.Ad ad : q.state.ads) {
            JsonObject o = OaServer.GSON.toJsonTree(ad).getAsJsonObject();
            o.remove("color");
            list.add(o);
        }
        return list;
    }

    static Object location(Request q) {
        q.me();
        State s = q.state;
        double latitude = q.number("latitude"), longitude = q.number("longitude");
        boolean in = s.inRange(latitude, longitude);
        long metres = Math.round(State.distance(latitude, longitude, s.office.latitude, s.office.longitude));
        return Map.of("is_inrange", String.valueOf(in),
                "address", in ? s.office.address : "距" + s.office.address + "约" + metres + "米");
    }

    /** The token's employee's punches on the given day ("yyyy-MM-dd"), in order. */
    static Object records(Request q) {
        State.Employee e = q.me();
        String day;
        try {
            day = LocalDate.parse(q.required("date").replace('/', '-').replace('.', '-'),
                    DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
        } catch (RuntimeException x) {
            throw new Fail(306, "日期格式错误");
        }
        List<State.Punch> list = new ArrayList<>();
        for (State.Punch p : q.state.punches) {
            if (p.employeeNumber.equals(e.employeeNumber) && p.day.equals(day)) list.add(p);
        }
        return list;
    }

    /**
     * The punch: data is the URL-encoded Base64 of the DESede/CBC/PKCS5Padding cipher text (IV
     * "bZ1Q1gz5", key the desKey setting's bytes) of {longitude, latitude, location, mac, time}. The
     * first punch of the day is the clock-in (late after the work start), later ones clock-outs (early
     * before the work end), by the server's clock.
     */
    static Object signIn(Request q) {
        State.Employee e = q.me();
        State s = q.state;
        Request payload;
        try {
            byte[] sealed = Base64.getMimeDecoder().decode(URLDecoder.decode(q.required("data"), StandardCharsets.UTF_8));
            Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(s.desKey, "DESede"),
                    new IvParameterSpec("bZ1Q1gz5".getBytes(StandardCharsets.US_ASCII)));
            payload = new Request(JsonParser.parseString(new String(des.doFinal(sealed), StandardCharsets.UTF_8))
                    .getAsJsonObject(), s);
        } catch (Exception x) {
            throw new Fail(311, "打卡数据无效");
        }
        State.Punch p = new State.Punch();
        p.latitude = payload.number("latitude");
        p.longitude = payload.number("longitude");
        if (!s.inRange(p.latitude, p.longitude)) throw new Fail(310, "未进入考勤范围");
        LocalDateTime now = s.now();
        p.employeeNumber = e.employeeNumber;
        p.day = now.toLocalDate().toString();
        p.type = s.punches.stream().anyMatch(x -> x.employeeNumber.equals(e.employeeNumber) && x.day.equals(p.day)) ? 2 : 1;
        if (e.vacation != null && e.vacationType != null && "0".equals(e.vacationType.vacationtype)) {
            LocalTime at = now.toLocalTime().truncatedTo(ChronoUnit.MINUTES);
            boolean off = p.type == 1 ? at.isAfter(LocalTime.parse(e.vacation.morning_to_work_time, CLOCK))
                    : at.isBefore(LocalTime.parse(e.vacation.afternoon_off_work_time, CLOCK));
            p.status = off ? 1 : 0;
        }
        p.workDate = State.TIME.format(now.atZone(s.clock.getZone()).withZoneSameInstant(java.time.ZoneOffset.UTC));
        p.location = payload.str("location");
        p.mac = payload.str("mac");
        p.clientTime = payload.str("time") == null ? 0 : Long.parseLong(payload.str("time"));
        s.punches.add(p);
        return p.type == 1 ? "上班打卡成功" : "下班打卡成功";
    }
}
