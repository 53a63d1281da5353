/*
 * Local replacement of the app's OA server (not the real server): its in-memory state, seeded from
 * the plain data file (oa-data.json) and changed only by the requests the app sends.
 */
package oaserver;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // seeded from the data file
    public int addressVersion;
    public Office office;
    public List<String> departments;
    public List<Employee> employees;
    public List<Ad> ads;
    public List<Door> doors;
    public List<MealStandard> mealStandards;
    public List<String> repairTypes;
    public List<String> plateColors;

    // made by the requests
    public transient Map<String, String> tokens;          // token -> employee number
    public transient Map<String, String> smsCodes;        // employee number -> code sent
    public transient Map<String, byte[]> files;           // path (no leading '/') -> uploaded image
    public transient List<Punch> punches;
    public transient List<Subsidy> subsidies;
    public transient List<Order> orders;
    public transient List<Repair> repairs;
    public transient List<Release> releases;
    public transient List<Visit> visits;
    public transient List<Advice> advices;
    public transient List<String> doorOpenings;           // "employee number dev_mac time"
    public transient List<String> sms;                    // "mobile: text"
    public transient Clock clock;
    transient byte[] desKey;
    transient int nextId;

    public static class Office { public String address; public double latitude, longitude, radius; }

    public static class Employee {
        public String employeeNumber, password, name, department, title, mobile, homePhone, email, sex,
                avatar, cornet, workaddress, initial, status;
        public VacationType vacationType;
        public Vacation vacation;
        public int subsidy, examine;
        public List<String> staff;            // employee numbers this one is the manager of
        public transient int changedIn;       // address-book version of the last change
    }
    public static class VacationType { public String vacationtype; }
    public static class Vacation { public String morning_to_work_time, afternoon_off_work_time; }
    public static class Ad { public String title, url, image_path, color; }
    public static class Door { public String dev_mac, name, state; }
    public static class MealStandard { public int id; public String name; }

    /** A punch and its AttendanceRecord fields (type 1 clock-in, 2 clock-out; status 0 on time, 1 late / early). */
    public static class Punch {
        public int type, status;
        public String specialLeaveType, location, workDate, leaveStartDate, leaveEndDate;
        public transient String employeeNumber, day, mac;
        public transient double latitude, longitude;
        public transient long clientTime;
    }
    /** A meal-subsidy application (MealsApply); status "1" pending, "2" rejected, "3" approved. */
    public static class Subsidy {
        public String id, status, gmt_create, proposer, overtime, content;
        public transient String employeeNumber;
        public transient double latitude, longitude;
    }
    public static class Order {
        public String create_time, status, food_type, food_time, number, describe;
        public transient String employeeNumber, company;
        public transient int standard;
    }
    public static class Repair {
        public String create_time, status, repair_type, address, describe;
        public transient String employeeNumber;
        public transient List<byte[]> photos;
    }
    public static class Release {
        public String employeeNumber, license, color, visitorName, visitorCompany, visitPurpose, time;
    }
    /** A visitor booking (VisitorList); status is worked out when it is read (see Service.status). */
    public static class Visit {
        public String id, gmt_create, company, visitor, gmt_bespeak, bespeak_time, status, mobile, number,
                reason, qrcode_key, permission;
        public int floor, auto_notice;
        public transient String employeeNumber;
        public transient boolean disabled;
    }
    public static class Advice {
        public String employeeNumber, headline, content, time;   // employeeNumber null when anonymous
    }

    /** Reads the data file and the punch key setting; drops everything the requests made. */
    static State load(String dataFile, String signFile) throws Exception {
        State s;
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, State.class);
        }
        Properties sign = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(signFile), StandardCharsets.UTF_8)) {
            sign.load(r);
        }
        s.desKey = sign.getProperty("desKey").getBytes(StandardCharsets.UTF_8);
        for (Employee e : s.employees) e.changedIn = s.addressVersion;
        s.tokens = new HashMap<>();
        s.smsCodes = new HashMap<>();
        s.files = new HashMap<>();
        s.punches = new ArrayList<>();
        s.subsidies = new ArrayList<>();
        s.orders = new ArrayList<>();
        s.repairs = new ArrayList<>();
        s.releases = new ArrayList<>();
        s.visits = new ArrayList<>();
        s.advices = new ArrayList<>();
        s.doorOpenings = new ArrayList<>();
        s.sms = new ArrayList<>();
        s.clock = Clock.systemDefaultZone();
        s.nextId = 1;
        return s;
    }

    public Employee employee(String employeeNumber) {
        for (Employee e : employees) if (e.employeeNumber.equals(employeeNumber)) return e;
        return null;
    }

    /** Records a change of a person: the address-book version rises and the person is in the next delta. */
    public synchronized void changed(Employee e) {
        e.changedIn = ++addressVersion;
    }

    /** Marks a person as gone (status 离职): their sessions end and the address book drops them. */
    public synchronized void leave(String employeeNumber) {
        Employee e = employee(employeeNumber);
        e.status = "离职";
        tokens.values().removeIf(employeeNumber::equals);
        changed(e);
    }

    LocalDateTime now() { return LocalDateTime.now(clock); }

    String nextId() { return String.valueOf(nextId++); }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    boolean inRange(double latitude, double longitude) {
        return distance(latitude, longitude, office.latitude, office.longitude) <= office.radius;
    }
}
