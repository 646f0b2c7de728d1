package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the REST server: its data, in memory. Every table is a list of records (field name to
 * value), each with its own id under the table's id field.
 */
public class Store {
    // tests read and seed tables while the server answers on its own threads
    private final Map<String, List<Map<String, Object>>> tables = new java.util.concurrent.ConcurrentHashMap<>();
    private long next = 1000;

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public synchronized String newId() {
        return String.valueOf(next++);
    }

    /** Adds a record with a new id under idField; returns it. */
    public Map<String, Object> insert(String table, String idField, Map<String, Object> record) {
        record.put(idField, newId());
        table(table).add(record);
        return record;
    }

    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> r : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    public static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
