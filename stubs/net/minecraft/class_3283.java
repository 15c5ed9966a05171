// Stand-in for the game's resource pack manager; not the real class. It holds the pack profiles and
// the ids of the enabled ones, in their order.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_3283 {
    private final Map<String, class_3288> profiles = new LinkedHashMap<>();
    private final List<String> enabled = new ArrayList<>();

    public class_3283(List<class_3288> profiles, Collection<String> enabled) {
        profiles.forEach(profile -> this.profiles.put(profile.method_14463(), profile));
        method_14447(enabled);
    }

    public Collection<class_3288> method_14441() {
        return List.copyOf(profiles.values());
    }

    public Collection<String> method_29210() {
        return List.copyOf(enabled);
    }

    public class_3288 method_14449(String id) {
        return profiles.get(id);
    }

    /** Enables these ids, in this order; unknown ids are left out. */
    public void method_14447(Collection<String> ids) {
        enabled.clear();
        for (String id : ids) {
            if (profiles.containsKey(id) && !enabled.contains(id)) {
                enabled.add(id);
            }
        }
    }
}
