package cz.drasania.stub;

import static cz.drasania.stub.Values.keyed;
import static cz.drasania.stub.Values.map;
import static cz.drasania.stub.Values.object;
import static cz.drasania.stub.Values.objects;
import static cz.drasania.stub.Values.pick;
import static cz.drasania.stub.Values.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The insurer's calls: each takes the request's form fields and returns the JSON tree (or HTML). */
final class Insurer {
    private static final String BAD_LOGIN = "Neplatné přihlašovací jméno nebo heslo.";
    private static final String PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final Pattern PODANI_RC = Pattern.compile("PojistenecForRequest\\(rc=([^,)]*)");
    private static final Pattern PODANI_UCET = Pattern.compile("\\bucet=([^,)]*)");
    private static final Pattern PODANI_BANKA = Pattern.compile("\\bbanka=([^,)]*)");
    private static final Pattern PODANI_PROGRAM = Pattern.compile("ProgramForRequest\\(id=([^,)]*)");
    private static final Pattern PODANI_DOKLAD = Pattern.compile("DokladForRequest\\(id=([^,)]*), data=\\[([^\\]]*)\\]\\)");
    private static final Pattern IMAGE = Pattern.compile("data:image/[a-z]+;base64,[A-Za-z0-9+/=\\s]+");
    private static final Pattern PODANI_SHA = Pattern.compile("\\bsha=([^,)]*)");

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> users = new TreeMap<>();
    private final Map<String, Object> persons;
    private final Map<String, Map<String, Object>> programs = new TreeMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> generatedPasswords = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> requests = new ConcurrentHashMap<>();
    private final AtomicLong lastRequestId = new AtomicLong();
    private final List<Map<String, String>> log = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private Map<String, Object> demo;

    Insurer(Map<String, Object> data) {
        this.data = data;
        for (Map<String, Object> user : objects(data.get("users"))) {
            users.put(text(user, "login"), user);
            passwords.put(text(user, "login"), text(user, "heslo").toLowerCase());
            if (Boolean.TRUE.equals(user.get("demo"))) {
                demo = user;
            }
        }
        if (demo == null) {
            throw new IllegalArgumentException("data file has no user with \"demo\": true");
        }
        persons = object(data.get("persons"));
        for (Map<String, Object> program : objects(data.get("programs"))) {
            programs.put(text(program, "id"), program);
        }
        for (Map.Entry<String, Object> e : persons.entrySet()) {
            List<Map<String, Object>> list = new CopyOnWriteArrayList<>();
            for (Map<String, Object> r : objects(object(e.getValue()).get("pozadavky"))) {
                list.add(map("id", text(r, "id"), "nazev", programName(text(r, "program")),
                        "datum", Values.dayTimestamp(text(r, "datum")), "stav", text(r, "stav"), "text", text(r, "text")));
                lastRequestId.accumulateAndGet(Long.parseLong(text(r, "id")), Math::max);
            }
            requests.put(e.getKey(), list);
        }
    }

    List<Map<String, String>> logEntries() {
        return Collections.unmodifiableList(new ArrayList<>(log));
    }

    String lastGeneratedPassword(String login) {
        return generatedPasswords.get(login);
    }

    // --- login and messages ---

    Object login(Map<String, String> form) {
        if (form.getOrDefault("login", "").isBlank()) {
            return refused("Zadejte přihlašovací jméno a heslo.");
        }
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        return map("klient", map("login", text(user, "login"), "status", "1", "text", "Přihlášení proběhlo úspěšně."));
    }

    Object generatePassword(Map<String, String> form) {
        String login = form.getOrDefault("login", "").trim();
        Map<String, Object> user = users.get(login);
        String sent = digits(form.get("mobil"));
        String known = user == null ? "" : digits(text(user, "mobil"));
        if (user == null || sent.length() < 9 || known.length() < 9
                || !sent.substring(sent.length() - 9).equals(known.substring(known.length() - 9))) {
            return refused("Uživatel s tímto přihlašovacím jménem a telefonním číslem neexistuje.");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        passwords.put(login, Values.md5(password.toString()));
        generatedPasswords.put(login, password.toString());
        System.out.println("generatePssword: new password for " + login + ": " + password);
        return map("klient", map("login", login, "status", "1",
                "text", "Nové heslo jsme poslali SMS na číslo končící " + known.substring(known.length() - 3) + "."));
    }

    /** Unexpired public messages, plus the login's own ones when privat = sha1(login + md5 of the password). */
    Object messages(Map<String, String> form) {
        if (form.getOrDefault("uzivatel", "").isBlank()) {
            throw new BadRequest("uzivatel is required");
        }
        String login = form.getOrDefault("login", "").trim();
        String privat = form.getOrDefault("privat", "").trim();
        String md5 = passwords.get(login);
        boolean own = !login.isEmpty() && md5 != null
                && (privat.equalsIgnoreCase(Values.sha1(login + md5)) || privat.equalsIgnoreCase(Values.sha1(login + md5.toUpperCase())));
        Instant now = Instant.now();
        List<Object> visible = new ArrayList<>();
        for (Map<String, Object> m : objects(data.get("messages"))) {
            String owner = text(m, "login");
            if ((owner == null || (own && owner.equals(login))) && Instant.parse(text(m, "platnost")).isAfter(now)) {
                visible.add(pick(m, "id", "nadpis", "zkracene", "obsah", "platnost", "html", "typ", "upresneni"));
            }
        }
        return keyed(visible);
    }

    // --- public lists ---

    /** Doctors of the specialty whose position lies in the box spanned by the corners prava and leva. */
    Object findDoctors(Map<String, String> form) {
        double[] a = point(form.get("prava"));
        double[] b = point(form.get("leva"));
        String specialty = form.getOrDefault("odbornost", "").trim();
        if (specialty.isEmpty()) {
            throw new BadRequest("odbornost is required");
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> d : objects(data.get("doctors"))) {
            double lat = Double.parseDouble(text(d, "sirka"));
            double lng = Double.parseDouble(text(d, "delka"));
            if (specialty.equals(text(d, "odbornost"))
                    && lat >= Math.min(a[0], b[0]) && lat <= Math.max(a[0], b[0])
                    && lng >= Math.min(a[1], b[1]) && lng <= Math.max(a[1], b[1])) {
                found.add(pick(d, "adresa", "delka", "doba", "jmeno", "sirka", "telefon"));
            }
        }
        return found;
    }

    Object pharmacies() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : objects(data.get("pharmacies"))) {
            list.add(pick(p, "doba", "gps", "mesto", "nazev", "pohotovost", "psc", "tel", "ulice", "web"));
        }
        return list;
    }

    Object branches() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : objects(data.get("branches"))) {
            list.add(pick(p, "deti", "do", "doba", "gps", "invalide", "karta", "mesto", "od", "poznamka", "psc", "tel", "tisk", "ulice", "wifi"));
        }
        return list;
    }

    Object emergencies() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : objects(data.get("emergencies"))) {
            list.add(pick(p, "adresa", "doba", "gps", "nazev", "poznamka", "telefon"));
        }
        return list;
    }

    /** One entry per static page; url + ".html" is where the app downloads it. */
    Object updates(String baseUrl) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> page : objects(data.get("staticPages"))) {
            list.add(map("type", text(page, "type"), "url", baseUrl + "static/" + text(page, "type"),
                    "lastModified", text(page, "lastModified")));
        }
        return list;
    }

    /** The page's HTML, or null when the type is unknown. */
    String staticPage(String type) {
        for (Map<String, Object> page : objects(data.get("staticPages"))) {
            if (text(page, "type").equals(type)) {
                return text(page, "html");
            }
        }
        return null;
    }

    // --- the insured person's calls ---

    Object account(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        return user == null ? refused(BAD_LOGIN) : map("klient", accountKlient(user));
    }

    /** Care records of the person opr between od and do (dd.MM.yyyy, both inclusive) with their sums. */
    Object accountForClient(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        LocalDate from = Values.day(form.get("od"));
        LocalDate to = Values.day(form.get("do"));
        String rc = form.getOrDefault("opr", "").trim();
        if (!entitled(user, rc)) {
            return refused("K údajům tohoto pojištěnce nemáte oprávnění.");
        }
        if (from.isAfter(to)) {
            return refused("Datum od nesmí být pozdější než datum do.");
        }
        List<Object> records = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal induced = BigDecimal.ZERO;
        BigDecimal capitation = BigDecimal.ZERO;
        for (Map<String, Object> v : objects(person(rc).get("vykony"))) {
            LocalDate date = Values.day(text(v, "datum"));
            if (date.isBefore(from) || date.isAfter(to)) {
                continue;
            }
            BigDecimal cost = Values.amount(text(v, "kc_pece"));
            sum = sum.add(cost);
            if ("I".equals(text(v, "k_typvykon"))) {
                induced = induced.add(cost);
            } else if ("K".equals(text(v, "k_typvykon"))) {
                capitation = capitation.add(cost);
            }
            records.add(pick(v, "datum", "icz", "k_typvykon", "k_vykon", "kc_pece", "nazev", "pocet", "popis"));
        }
        Map<String, Object> sumar = map("pocet", String.valueOf(records.size()), "suma", Values.money(sum),
                "suma_induc", Values.money(induced), "suma_kapit", Values.money(capitation));
        return map("klient", accountKlient(user), "odpoved", map("sumar", keyed(List.of(sumar)), "vykon", keyed(records)));
    }

    /** Fees of the person opr in the year rok with their sums. */
    Object chargesForYear(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        String year = form.getOrDefault("rok", "").trim();
        if (!year.matches("\\d{4}")) {
            throw new BadRequest("rok is not a year: " + year);
        }
        String rc = form.getOrDefault("opr", "").trim();
        if (!entitled(user, rc)) {
            return refused("K údajům tohoto pojištěnce nemáte oprávnění.");
        }
        List<Object> fees = new ArrayList<>();
        BigDecimal paid = BigDecimal.ZERO;
        BigDecimal counted = BigDecimal.ZERO;
        for (Map<String, Object> f : objects(person(rc).get("poplatky"))) {
            if (Values.day(text(f, "datum")).getYear() != Integer.parseInt(year)) {
                continue;
            }
            paid = paid.add(Values.amount(text(f, "kc_spoluucast")));
            counted = counted.add(Values.amount(text(f, "kc_zapoct")));
            fees.add(pick(f, "icz", "nazev", "datum", "popis", "pocet", "kc_spoluucast", "kc_zapoct", "kod"));
        }
        Map<String, Object> sumar = map("pocet", String.valueOf(fees.size()),
                "kc_spoluucast_suma", Values.money(paid), "kc_zapoct_suma", Values.money(counted));
        return map("klient", accountKlient(user), "odpoved", map("sumar", keyed(List.of(sumar)), "vykon", keyed(fees)));
    }

    Object ehic(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        List<Object> cards = new ArrayList<>();
        for (String rc : entitledPersons(user)) {
            Map<String, Object> p = person(rc);
            Map<String, Object> card = object(p.get("ehic"));
            cards.add(map("ehic", text(card, "ehic"), "jmeno", text(p, "jmeno"), "narozen", text(p, "narozen"),
                    "obr", text(card, "obr"), "platnost", text(card, "platnost"), "prijmeni", text(p, "prijmeni"), "rc", rc));
        }
        return map("klient", klient(user), "pojistenec", keyed(cards));
    }

    Object doctors(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        List<Object> list = new ArrayList<>();
        for (String rc : entitledPersons(user)) {
            Map<String, Object> p = person(rc);
            List<Object> doctors = new ArrayList<>();
            for (Map<String, Object> d : objects(p.get("lekari"))) {
                doctors.add(pick(d, "mesto", "nazev", "odbornostKod", "odbornostNazev", "ordinacniHodiny", "psc", "telefon", "ulice"));
            }
            list.add(map("jmeno", text(p, "jmeno"), "prijmeni", text(p, "prijmeni"), "rc", rc, "lekari", map("lekar", keyed(doctors))));
        }
        return map("klient", klient(user), "pojistenec", keyed(list));
    }

    Object drugs(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        List<Object> list = new ArrayList<>();
        for (String rc : entitledPersons(user)) {
            Map<String, Object> p = person(rc);
            List<Object> drugs = new ArrayList<>();
            for (Map<String, Object> d : objects(p.get("leky"))) {
                drugs.add(pick(d, "sukl", "nazev", "datumPredepsani"));
            }
            list.add(map("jmeno", text(p, "jmeno"), "prijmeni", text(p, "prijmeni"), "rc", rc, "leky", map("lek", keyed(drugs))));
        }
        return map("klient", klient(user), "pojistenec", keyed(list));
    }

    /**
     * Balance of a self-employed person as of today: the monthly advance of each month from "od" is due
     * on the 8th of the next month; debt = advances due so far - payments booked so far. The penalty is
     * the debt times the daily rate times the days since the oldest advance left unpaid.
     */
    Object osvc(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        String rc = text(user, "rc");
        Map<String, Object> p = person(rc);
        LocalDate today = Values.today();
        Map<String, Object> result = map("jmeno", text(p, "jmeno"), "prijmeni", text(p, "prijmeni"), "rc", rc,
                "vypocteno", Values.DAY.format(today));
        Map<String, Object> osvc = p.get("osvc") == null ? null : object(p.get("osvc"));
        if (osvc == null) {
            result.put("chybovyKod", "2");
            result.put("chybovaZprava", "Pojištěnec není veden jako osoba samostatně výdělečně činná.");
            return map("klient", klient(user), "osvc", keyed(List.of(result)));
        }
        List<LocalDate> dueDates = new ArrayList<>();
        List<BigDecimal> dueAmounts = new ArrayList<>();
        Map<String, Object> advances = object(osvc.get("zaloha"));
        YearMonth month = YearMonth.parse(text(osvc, "od"), DateTimeFormatter.ofPattern("MM.uuuu"));
        while (!month.plusMonths(1).atDay(8).isAfter(today)) {
            String advance = text(advances, String.valueOf(month.getYear()));
            if (advance != null) {
                dueDates.add(month.plusMonths(1).atDay(8));
                dueAmounts.add(Values.amount(advance));
            }
            month = month.plusMonths(1);
        }
        BigDecimal paid = BigDecimal.ZERO;
        List<Object> payments = new ArrayList<>();
        for (Map<String, Object> pay : objects(osvc.get("platby"))) {
            if (Values.day(text(pay, "zuctovano")).isAfter(today)) {
                continue;
            }
            paid = paid.add(Values.amount(text(pay, "castka")));
            payments.add(map("bankovniUcet", text(osvc, "ucet"), "castka", text(pay, "castka"),
                    "cisloDokladu", text(pay, "cisloDokladu"), "datumSplatnosti", text(pay, "datumSplatnosti"),
                    "typ", "Záloha na pojistné", "zuctovaciDatum", Values.dayTimestamp(text(pay, "zuctovano"))));
        }
        BigDecimal debt = dueAmounts.stream().reduce(BigDecimal.ZERO, BigDecimal::add).subtract(paid);
        BigDecimal penalty = BigDecimal.ZERO;
        if (debt.signum() > 0) {
            BigDecimal left = paid;
            for (int i = 0; i < dueDates.size(); i++) {
                if (left.compareTo(dueAmounts.get(i)) < 0) {
                    long days = ChronoUnit.DAYS.between(dueDates.get(i), today);
                    penalty = debt.multiply(Values.amount(text(osvc, "penaleDenne"))).multiply(BigDecimal.valueOf(days));
                    break;
                }
                left = left.subtract(dueAmounts.get(i));
            }
        }
        result.put("dluznePojistne", Values.money(debt));
        result.put("dluznePenale", Values.money(penalty));
        result.put("platby", map("platba", keyed(payments)));
        return map("klient", klient(user), "osvc", keyed(List.of(result)));
    }

    /** Without "podani" the requests and offered programs; with it, a new request is checked and filed. */
    Object preventiveProgram(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        if (user == null) {
            return refused(BAD_LOGIN);
        }
        String podani = form.get("podani");
        if (podani == null) {
            return map("klient", klient(user), "proplaceni", programOverview(user));
        }
        if (form.getOrDefault("login", "").isBlank()) {
            return refused("Žádost lze podat jen po přihlášení.");
        }
        if (!Values.sha1(form.get("login").trim() + form.getOrDefault("heslo", "").trim()).equalsIgnoreCase(podaniField(PODANI_SHA, podani))) {
            return refused(BAD_LOGIN);
        }
        String rc = podaniField(PODANI_RC, podani);
        String programId = podaniField(PODANI_PROGRAM, podani);
        if (rc == null || programId == null) {
            throw new BadRequest("podani without rc or program id");
        }
        if (!entitled(user, rc)) {
            return refused("Pojištěnec nepatří k vašemu účtu.");
        }
        if (!offered(rc).contains(programId)) {
            return refused("Tento program není pojištěnci nabízen.");
        }
        Map<String, Integer> images = new TreeMap<>();
        Matcher doklad = PODANI_DOKLAD.matcher(podani);
        while (doklad.find()) {
            Matcher image = IMAGE.matcher(doklad.group(2));
            int count = 0;
            while (image.find()) {
                count++;
            }
            images.merge(doklad.group(1).trim(), count, Integer::sum);
        }
        for (Map<String, Object> document : objects(programs.get(programId).get("dokument"))) {
            if (images.getOrDefault(text(document, "id"), 0) < 1) {
                return refused("Chybí doklad: " + text(document, "nadpis") + ".");
            }
        }
        if (podaniField(PODANI_UCET, podani) == null || podaniField(PODANI_BANKA, podani) == null) {
            return refused("Vyplňte číslo účtu a kód banky.");
        }
        requests.computeIfAbsent(rc, k -> new CopyOnWriteArrayList<>()).add(map(
                "id", String.valueOf(lastRequestId.incrementAndGet()), "nazev", programName(programId),
                "datum", Values.timestamp(Instant.now()), "stav", "1", "text", ""));
        Map<String, Object> klient = klient(user);
        klient.put("text", "Žádost byla přijata ke zpracování.");
        return map("klient", klient, "proplaceni", programOverview(user));
    }

    /** A short HTML page comparing each person's yearly cost of care with the average over all persons. */
    String costComparison(Map<String, String> form) {
        Map<String, Object> user = caller(form);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Srovnání nákladů</title></head><body>");
        if (user == null) {
            return html.append("<p>").append(BAD_LOGIN).append("</p></body></html>").toString();
        }
        Map<Integer, BigDecimal> allCosts = new TreeMap<>();
        for (String rc : persons.keySet()) {
            yearlyCosts(rc).forEach((year, cost) -> allCosts.merge(year, cost, BigDecimal::add));
        }
        BigDecimal count = BigDecimal.valueOf(persons.size());
        for (String rc : entitledPersons(user)) {
            Map<String, Object> p = person(rc);
            Map<Integer, BigDecimal> own = yearlyCosts(rc);
            html.append("<h3>").append(escape(text(p, "jmeno") + " " + text(p, "prijmeni"))).append("</h3>")
                    .append("<table><tr><th>Rok</th><th>Vaše náklady</th><th>Průměr na pojištěnce</th></tr>");
            for (Map.Entry<Integer, BigDecimal> e : allCosts.entrySet()) {
                BigDecimal average = e.getValue().divide(count, 2, RoundingMode.HALF_UP);
                html.append("<tr><td>").append(e.getKey()).append("</td><td>")
                        .append(Values.money(own.getOrDefault(e.getKey(), BigDecimal.ZERO))).append(" Kč</td><td>")
                        .append(Values.money(average)).append(" Kč</td></tr>");
            }
            html.append("</table>");
        }
        return html.append("</body></html>").toString();
    }

    void log(Map<String, String> form) {
        String id = form.getOrDefault("id", "").trim();
        if (!id.matches("-?\\d+")) {
            throw new BadRequest("id is not a number: " + id);
        }
        Map<String, String> entry = new TreeMap<>();
        for (String key : List.of("id", "login", "json", "sha", "popis")) {
            if (form.containsKey(key)) {
                entry.put(key, form.get(key));
            }
        }
        log.add(entry);
        System.out.println("log: function " + id + ", login " + entry.get("login") + ": " + entry.get("popis"));
    }

    // --- helpers ---

    /** The calling user: the demo user without a login, null when login or heslo is wrong. */
    private Map<String, Object> caller(Map<String, String> form) {
        String login = form.getOrDefault("login", "").trim();
        if (login.isEmpty()) {
            return demo;
        }
        String heslo = form.getOrDefault("heslo", "").trim();
        String md5 = passwords.get(login);
        return md5 != null && md5.equalsIgnoreCase(heslo) ? users.get(login) : null;
    }

    private static Map<String, Object> refused(String reason) {
        return map("klient", map("status", "0", "text", reason));
    }

    private static Map<String, Object> klient(Map<String, Object> user) {
        return map("login", text(user, "login"), "status", "1");
    }

    private static Map<String, Object> accountKlient(Map<String, Object> user) {
        List<Object> rights = new ArrayList<>();
        for (Map<String, Object> o : objects(user.get("opravneni"))) {
            rights.add(pick(o, "opr_hodnota", "opr_jmeno", "opr_typ"));
        }
        Map<String, Object> klient = klient(user);
        klient.put("opravneni", keyed(rights));
        return klient;
    }

    private static List<String> entitledPersons(Map<String, Object> user) {
        List<String> list = new ArrayList<>();
        for (Map<String, Object> o : objects(user.get("opravneni"))) {
            list.add(text(o, "opr_hodnota"));
        }
        return list;
    }

    private static boolean entitled(Map<String, Object> user, String rc) {
        return entitledPersons(user).contains(rc);
    }

    private Map<String, Object> person(String rc) {
        return object(persons.get(rc));
    }

    private List<String> offered(String rc) {
        List<String> ids = new ArrayList<>();
        Object list = person(rc).get("programy");
        if (list != null) {
            for (Object id : (List<?>) list) {
                ids.add(id.toString());
            }
        }
        return ids;
    }

    private String programName(String id) {
        Map<String, Object> program = programs.get(id);
        return program == null ? null : text(program, "nazev");
    }

    private Map<String, Object> programOverview(Map<String, Object> user) {
        List<Object> list = new ArrayList<>();
        for (String rc : entitledPersons(user)) {
            Map<String, Object> p = person(rc);
            List<Object> offered = new ArrayList<>();
            for (String id : offered(rc)) {
                Map<String, Object> program = programs.get(id);
                List<Object> documents = new ArrayList<>();
                for (Map<String, Object> d : objects(program.get("dokument"))) {
                    documents.add(pick(d, "id", "nadpis", "popis"));
                }
                offered.add(map("id", id, "nazev", text(program, "nazev"), "popis", text(program, "popis"), "dokument", keyed(documents)));
            }
            list.add(map("jmeno", text(p, "jmeno") + " " + text(p, "prijmeni"), "rc", rc,
                    "pozadavky", map("pozadavek", keyed(requests.getOrDefault(rc, List.of()))),
                    "programy", map("program", keyed(offered))));
        }
        return map("pojistenec", keyed(list));
    }

    private Map<Integer, BigDecimal> yearlyCosts(String rc) {
        Map<Integer, BigDecimal> costs = new TreeMap<>();
        for (Map<String, Object> v : objects(person(rc).get("vykony"))) {
            costs.merge(Values.day(text(v, "datum")).getYear(), Values.amount(text(v, "kc_pece")), BigDecimal::add);
        }
        return costs;
    }

    /** A field of the request's toString text; "null" and blank count as missing. */
    private static String podaniField(Pattern pattern, String podani) {
        Matcher m = pattern.matcher(podani);
        if (!m.find()) {
            return null;
        }
        String value = m.group(1).trim();
        return value.isEmpty() || value.equals("null") ? null : value;
    }

    private static double[] point(String latLng) {
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        try {
            if (parts.length == 2) {
                return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new BadRequest("corner is not \"lat,lng\": " + latLng);
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
