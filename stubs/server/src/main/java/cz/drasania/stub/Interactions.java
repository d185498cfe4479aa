package cz.drasania.stub;

import static cz.drasania.stub.Values.object;
import static cz.drasania.stub.Values.objects;
import static cz.drasania.stub.Values.pick;
import static cz.drasania.stub.Values.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The drug-interaction service: drug search, drug-drug and drug-food interactions, descriptions. */
final class Interactions {
    private final Map<String, Object> data;

    Interactions(Map<String, Object> data) {
        this.data = object(data.get("interactions"));
    }

    /** Drugs whose name contains the text (ignoring case), at most count of them. */
    Object drugs(Map<String, List<String>> query) {
        String text = first(query, "text").trim().toLowerCase(Locale.ROOT);
        long count = Form.numbers(List.of(first(query, "count"))).stream().findFirst().orElse(0L);
        if (text.isEmpty() || count < 1) {
            throw new BadRequest("text and count >= 1 are required");
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> d : objects(data.get("drugs"))) {
            if (found.size() < count && text(d, "Name").toLowerCase(Locale.ROOT).contains(text)) {
                found.add(pick(d, "Id", "IsDrug", "Name"));
            }
        }
        return found;
    }

    /** Interactions between pairs of the given drugs. */
    Object interactions(Map<String, List<String>> query) {
        List<Long> ids = ids(query);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> i : objects(data.get("pairs"))) {
            if (ids.contains(number(i, "DrugId1")) && ids.contains(number(i, "DrugId2"))) {
                found.add(pick(i, "Assesment", "DrugId1", "DrugId2", "Id"));
            }
        }
        return found;
    }

    /** Food interactions of the given drugs. */
    Object food(Map<String, List<String>> query) {
        List<Long> ids = ids(query);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> f : objects(data.get("food"))) {
            if (ids.contains(number(f, "DrugId"))) {
                found.add(pick(f, "Assesment", "DrugId", "FoodAtc", "Id"));
            }
        }
        return found;
    }

    /** The description of an interaction (drug-drug or food) by the interaction's id, or null. */
    Object description(String id) {
        long wanted = Form.numbers(List.of(id)).stream().findFirst().orElseThrow(() -> new BadRequest("id is required"));
        for (Map<String, Object> d : objects(data.get("descriptions"))) {
            if (number(d, "Id") == wanted) {
                return pick(d, "Assessment", "Atc1Code", "Atc2Code", "Comment", "Consequence", "DocumentationQuality",
                        "Literature", "MechanismOfInteraction", "Severity", "SpecialMeasures");
            }
        }
        return null;
    }

    private static List<Long> ids(Map<String, List<String>> query) {
        List<Long> ids = Form.numbers(query.getOrDefault("ids", List.of()));
        if (ids.isEmpty()) {
            throw new BadRequest("ids are required");
        }
        return ids;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static long number(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).longValue();
    }
}
